/*
 * Runnable that builds and shows an update dialog over the login activity. The message is the
 * plain update text, or the fuller text with details formatted in when details is not empty. Yes
 * is wired to UrlClickListener and No to EmptyOkListener, each given this object so it can reach
 * the url through getUrl.
 */
package com.media.FormaTV;

import android.app.AlertDialog;

/**
 * Shows a dialog about an available app update
 */
class UpdateDialog implements Runnable {
    final LoginActivity activity;
    private String url;
    private String details;

    public UpdateDialog(LoginActivity activity, String url, String details) {
        this.activity = activity;
        this.url = "";
        this.details = "";

        this.url = url;
        this.details = details;
    }

    /**
     * Static accessor so listeners given this dialog can read its private url.
     */
    static String getUrl(UpdateDialog dialog) {
        return dialog.url;
    }

    @Override
    public void run() {
        String message = activity.getResources().getString(R.string.update_description);
        // details must be non-null here, since equals is called on it.
        if (!details.equals("")) {
            message = String.format(activity.getResources().getString(R.string.update_description_full), details);
        }

        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.update_info)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new UrlClickListener(this))
                .setNegativeButton(R.string.no, new EmptyOkListener(this))
                .show();
    }
}
