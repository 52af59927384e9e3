/*
 * Runnable that, when run, requests focus for the VOD groups list of the activity held by the
 * given ActivityMessageRunnable.
 */
package com.media.FormaTV;

class FocusRequester implements Runnable
{
    final ActivityMessageRunnable runnable;
    
    FocusRequester(final ActivityMessageRunnable runnable) {
        super();
        this.runnable = runnable;
    }
    
    @Override
    public void run() {
        ChannelsActivity.getVodGroupsList(this.runnable.activity).requestFocus();
    }
}
