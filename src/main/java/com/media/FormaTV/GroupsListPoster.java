/*
 * Runnable that, when run, posts a GroupsListFocusRunnable to the stored handler, so the focus
 * work runs later on that handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class GroupsListPoster implements Runnable
{
    final GroupsListView view;
    final Handler handler;
    
    GroupsListPoster(final GroupsListView view, final Handler handler) {
        super();
        this.view = view;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        this.handler.post(new GroupsListFocusRunnable(this));
    }
}
