package com.media.FormaTV;

import android.os.Handler;

/**
 * Posts a focus request for the VOD groups list to the handler
 */
class PostFocusRunnable implements Runnable {
    final VODGroupsListView view;
    final Handler handler;

    PostFocusRunnable(VODGroupsListView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new FocusRequest(this));
    }
}
