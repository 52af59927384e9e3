/*
 * Run on any thread, it posts a SettingsButtonFocusRunnable to its handler, which performs the
 * focus step for the MenuDialog.
 */
package com.media.FormaTV;

import android.os.Handler;

class MenuFocusPoster implements Runnable {
    final MenuDialog dialog;
    final Handler handler;

    MenuFocusPoster(MenuDialog menuDialog, Handler handler) {
        this.dialog = menuDialog;
        this.handler = handler;
    }

    public void run() {
        this.handler.post(new SettingsButtonFocusRunnable(this));
    }
}
