package com.media.FormaTV;

import android.os.Handler;

class MenuFocusPoster implements Runnable {
    final MenuDialog owner;
    final Handler handler;

    MenuFocusPoster(MenuDialog menuDialog, Handler handler) {
        this.owner = menuDialog;
        this.handler = handler;
    }

    public void run() {
        this.handler.post(new FocusRunnable(this));
    }
}
