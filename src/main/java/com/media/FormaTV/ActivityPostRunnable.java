/*
 * When run, queues a DeferredFocusRunnable wrapping this runnable on the stored Handler, deferring
 * that step to a later pass of the handler's message queue.
 */
package com.media.FormaTV;

import android.os.Handler;

class ActivityPostRunnable implements Runnable
{
    final ChannelsActivity activity;
    final Handler handler;

    ActivityPostRunnable(final ChannelsActivity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }


    @Override
    public void run() {
        this.handler.post(new DeferredFocusRunnable(this));
    }
}
