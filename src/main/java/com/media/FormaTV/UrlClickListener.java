/*
 * Dialog click listener that parses the update dialog's URL and, if it is well-formed, starts a
 * DownloadTask for it with the dialog's activity.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

import java.net.MalformedURLException;
import java.net.URL;

class UrlClickListener implements DialogInterface.OnClickListener {
    final UpdateDialog owner;

    UrlClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        URL resourceUrl = null;
        try {
            resourceUrl = new URL(UpdateDialog.getUrl(this.owner));
        } catch (MalformedURLException e) {
            // A malformed URL only logs a stack trace and leaves resourceUrl null, so no download
            // starts.
            e.printStackTrace();
        }
        if (resourceUrl != null) {
            new DownloadTask(this.owner.activity, null).execute(new URL[]{resourceUrl});
        }
    }
}
