/*
 * Run on any thread, it posts a GroupsDialogFocusRunnable to its handler, so the dialog's list
 * gets focus on that handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class GroupsPostRunnable implements Runnable {
    final GroupsDialog dialog;
    final Handler handler;

    GroupsPostRunnable(GroupsDialog groupsDialog, Handler handler) {
        this.dialog = groupsDialog;
        this.handler = handler;
    }

    public void run() {
        this.handler.post(new GroupsDialogFocusRunnable(this));
    }
}
