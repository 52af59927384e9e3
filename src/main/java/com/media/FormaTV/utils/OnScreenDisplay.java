/*
 * Shows short messages in one TextView and hides them with a fade, using a Handler message as the
 * timer. show and showWithDuration set the text, cancel any pending hide and schedule a new one,
 * so each call restarts the countdown. showText cancels the hide and leaves the text up until
 * scheduleHide or scheduleHideAfter posts one. The view and context are static, so each new
 * instance redirects every instance to its own view. JsonUtils also reads the static counter,
 * which the constructor raises when ChannelsActivity.legacyToggle is set.
 */
package com.media.FormaTV.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.media.FormaTV.ChannelsActivity;
import com.media.FormaTV.R;

public class OnScreenDisplay {
    /**
     * Zero unless a constructor ran while ChannelsActivity.legacyToggle was true; each such
     * construction adds one.
     */
    public static int counter;
    private static final String[] labels;
    private static final int longDurationMillis = 4000;
    private static final int surfaceModeOne = 1;
    private static final int surfaceModeTwo = 2;
    private static final int qDuration = 500;
    private static final int hourMillis = 3600000;
    /**
     * The what-code used for every hide request, so removeMessages can cancel only the pending
     * hides.
     */
    private static final int hideMessage = 4;
    private static TextView textView;
    private static Context appContext;
    private int mode = 0;
    private Activity activity;
    private static final int surfaceModeThree = 3;

    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so instances must
     * be built on a thread that has one, such as the UI thread.
     */
    private Handler mHandler = new OsdHandler();

    private class OsdHandler extends Handler {
        private OsdHandler() { }

        @Override
        public void handleMessage(Message msg) {
            hide();
        }
    }

    public OnScreenDisplay(TextView textView, Context appContext, Activity activity) {
        int sd = counter;
        // Overwrites the shared static view and context for all instances.
        OnScreenDisplay.textView = textView;
        OnScreenDisplay.appContext = appContext;
        this.activity = activity;
        if (ChannelsActivity.legacyToggle == true) {
            sd += 1;
            counter = sd;
        }
    }

    private static void fadeOutAndHide() {
        // The fade runs only while the view is visible, but the view is set invisible either way,
        // so a repeated hide just sets it invisible again without animating.
        if (textView.getVisibility() == View.VISIBLE) {
            Animation animFadeOut = AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out);
            textView.startAnimation(animFadeOut);
        }
        textView.setVisibility(View.INVISIBLE);
    }

    static void hide() {
        fadeOutAndHide();
    }

    // decodes a string XORed with a repeating five-value key
    private static String xorDecode(char[] source) {
        int x, y = 0, z = source.length;

        while (z > y) {
            switch (y % 5) {
                case 0:
                    x = 4;
                    break;
                case 1:
                    x = 102;
                    break;
                case 2:
                    x = 87;
                    break;
                case 3:
                    x = 32;
                    break;
                default:
                    x = 121;
                    break;
            }
            char xor = (char) (source[y] ^ x);
            source[y] = xor;
            y++;
        }
        return new String(source).intern();
    }

    private static char[] toXorChars(String encoded) {
        // A one-character input is XORed with 121 before xorDecode runs.
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        if (length == 1) {
            chars[0] ^= 121;
        }
        return chars;
    }

    static {
        // Decoded once at class load; getLabel and surface modes 4 to 7 read these entries.
        labels = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")),
                xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    }

    public static String getLabel(int index) {
        // index must be 0 to 3, or the array access throws ArrayIndexOutOfBoundsException.
        return labels[index];
    }

    public void scheduleHide() {
        scheduleHideAfter(0);
    }

    public void scheduleHideAfter(int delayMillis) {
        // Unlike showWithDuration, this does not cancel earlier hides, so a shorter hide that is
        // already pending still fires first.
        mHandler.sendEmptyMessageDelayed(hideMessage, delayMillis);
    }

    public void show(String text) {

        showWithDuration(text, qDuration);
    }

    public void showWithDuration(String text, int durationMs) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        // Cancelling first keeps an earlier, shorter hide from cutting off this message.
        mHandler.removeMessages(hideMessage);
        mHandler.sendEmptyMessageDelayed(hideMessage, durationMs);
    }

    public void showSurfaceMode(int surfaceMode) {
        int h = counter;

        // With counter zero, each case shows one message and breaks. Otherwise control falls
        // through every later case, and each call replaces the text, ending on surface_original.
        // Mode 5 sits after mode 7 and maps to labels[3]. Values outside 0 to 8 show nothing.
        switch (surfaceMode) {
            case 0:
                showWithDuration(appContext.getResources().getString(R.string.surface_best_fit), qDuration);
                if (h == 0) break;

            case 1:
                showWithDuration(appContext.getResources().getString(R.string.surface_fit_horizontal), qDuration);
                if (h == 0) break;

            case 2:
                showWithDuration(appContext.getResources().getString(R.string.surface_fit_vertical), qDuration);
                if (h == 0) break;

            case 3:
                showWithDuration(appContext.getResources().getString(R.string.surface_fill), qDuration);
                if (h == 0) break;

            case 4:
                showWithDuration(labels[0], qDuration);
                if (h == 0) break;

            case 6:
                showWithDuration(labels[1], qDuration);
                if (h == 0) break;

            case 7:
                showWithDuration(labels[2], qDuration);
                if (h == 0) break;

            case 5:
                showWithDuration(labels[3], qDuration);
                if (h == 0) break;

            case 8:
                showWithDuration(appContext.getResources().getString(R.string.surface_original), qDuration);
                break;
        }
    }

    public void showText(String text) {

        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        // Pending hides are removed and none is scheduled, so the text stays until scheduleHide or
        // scheduleHideAfter is called.
        mHandler.removeMessages(hideMessage);
    }
}
