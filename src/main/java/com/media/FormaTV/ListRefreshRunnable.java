package com.media.FormaTV;

import android.os.Handler;

class ListRefreshRunnable implements Runnable {
    final MenuDialog owner;
    final Handler handler;

    ListRefreshRunnable(MenuDialog menuDialog, Handler handler) {
        this.owner = menuDialog;
        this.handler = handler;
    }

    public void run() {
        this.handler.post(new SettingsButtonFocusRunnable(this));
    }
}
