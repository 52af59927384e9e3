/*
 * Shows the connection_error text as a long toast over the DownloadTask's activity; as a Runnable
 * it can be handed to the UI thread.
 */
package com.media.FormaTV;

import android.widget.Toast;

class DownloadErrorRunnable implements Runnable {
    final DownloadTask task;

    DownloadErrorRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.activity, this.task.activity.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
    }
}
