package com.media.FormaTV;

/**
 * Requests focus on the VOD groups list
 */
class FocusRequest implements Runnable {
    final PostFocusRunnable owner;

    FocusRequest(PostFocusRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.requestFocus();
    }
}
