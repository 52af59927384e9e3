/*
 * On attach it makes a new Handler and ClockTicker and runs the ticker once right away; on detach
 * it only sets tickerStopped. The static accessors expose the flag, the handler and the ticker to
 * code such as ClockTicker that holds only the view.
 */
package com.media.FormaTV.utils;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * TextView that shows the time of day, ticking every second while attached
 */
public class ClockView extends TextView {
    Calendar calendar;
    CharSequence format;
    private boolean tickerStopped;
    private Handler handler;
    private Runnable ticker;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        // Chosen once, at construction: kk gives hours 1 to 24, while h gives 1 to 12 and aa adds
        // the AM/PM marker.
        format = DateFormat.is24HourFormat(context) ? "kk:mm:ss" : "h:mm:ss aa";
    }

    static boolean isTickerStopped(ClockView view) {
        return view.tickerStopped;
    }

    static Handler tickHandler(ClockView view) {
        return view.handler;
    }

    static Runnable ticker(ClockView view) {
        return view.ticker;
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before the first tick so that a view re-attached after a detach runs again.
        tickerStopped = false;
        super.onAttachedToWindow();
        handler = new Handler();
        ticker = new ClockTicker(this);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tickerStopped = true;
    }
}
