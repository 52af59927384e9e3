/*
 * When run, posts a FocusRequester wrapping this runnable onto the stored Handler, so that step
 * runs later on the handler's message queue.
 */
package com.media.FormaTV;

import android.os.Handler;

class ActivityMessageRunnable implements Runnable
{
    final ChannelsActivity activity;
    final Handler handler;

    ActivityMessageRunnable(final ChannelsActivity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new FocusRequester(this));
    }
}
