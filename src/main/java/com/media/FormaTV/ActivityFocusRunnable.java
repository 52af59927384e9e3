/*
 * When run, gives input focus to the channel list view of the activity held by the wrapped
 * PostActivityRunnable.
 */
package com.media.FormaTV;

class ActivityFocusRunnable implements Runnable
{
    final PostActivityRunnable postRunnable;

    ActivityFocusRunnable(final PostActivityRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }


    @Override
    public void run() {
        ChannelsActivity.getChannelListView(this.postRunnable.activity).requestFocus();
    }
}
