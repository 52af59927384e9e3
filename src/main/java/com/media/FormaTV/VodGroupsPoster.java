/*
 * Runnable that, when run, posts a VodFocusRunnable to the stored handler, so the list view gets
 * focus later on that handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class VodGroupsPoster implements Runnable {
    final VODGroupsListView view;
    final Handler positionHandler;
    
    VodGroupsPoster(final VODGroupsListView view, final Handler positionHandler) {
        super();
        this.view = view;
        this.positionHandler = positionHandler;
    }
    
    @Override
    public void run() {
        this.positionHandler.post(new VodFocusRunnable(this));
    }
}
