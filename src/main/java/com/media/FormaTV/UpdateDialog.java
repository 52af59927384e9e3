package com.media.FormaTV;

import android.app.AlertDialog;

/**
 * Shows a dialog about an available app update
 */
class UpdateDialog implements Runnable {
    final LoginActivity activity;
    private String version;
    private String details;

    public UpdateDialog(LoginActivity activity, String version, String details) {
        this.activity = activity;
        this.version = "";
        this.details = "";

        this.version = version;
        this.details = details;
    }

    static String getVersion(UpdateDialog dialog) {
        return dialog.version;
    }

    @Override
    public void run() {
        String message = activity.getResources().getString(R.string.update_description);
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
