/*
 * Refreshes a ClockView's text with the current time and re-posts itself on the view's handler, so
 * it fires on each whole second of uptime until the view reports the ticker stopped.
 */
package com.media.FormaTV.utils;

import android.os.SystemClock;
import android.text.format.DateFormat;

class ClockTicker implements Runnable {

    final ClockView clockView;

    ClockTicker(ClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void run() {
        if (!ClockView.isTickerStopped(clockView)) {
            clockView.calendar.setTimeInMillis(System.currentTimeMillis());
            ClockView cv = clockView;
            cv.setText(DateFormat.format(cv.format, clockView.calendar));
            clockView.invalidate();
            long now = SystemClock.uptimeMillis();
            // next tick on the following full second
            long next = now + (1000 - now % 1000);
            ClockView.tickHandler(clockView).postAtTime(ClockView.ticker(clockView), next);
        }
    }
}
