/*
 * Keeps the details dialog's list view as it was at construction; run() posts a FocusHostRunnable
 * to the handler, so that work runs on the handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;
import android.view.View;

class VideoDetailsFocusPoster implements Runnable {
    final View focusView;
    final Handler handler;

    VideoDetailsFocusPoster(VideoDetailsDialog dialog, Handler handler) {
        this.focusView = VideoDetailsDialog.getListView(dialog);
        this.handler = handler;
    }

    public void run() {
        this.handler.post(new FocusHostRunnable(this));
    }
}
