/*
 * Builds the exit confirmation with a title resource and an alert icon; this class handles the
 * positive button and EmptyDialogListener handles the negative one.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks before leaving; OK finishes the activity, Cancel keeps it.
 */
class ExitDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;

	ExitDialog(ChannelsActivity activity, Context context, int titleRes) {
		super(context);
		this.activity = activity;
		setTitle(titleRes);
		setIcon(android.R.drawable.ic_dialog_alert);
		setPositiveButton(android.R.string.ok, this);
		setNegativeButton(android.R.string.cancel, new EmptyDialogListener(activity));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first keeps the dialog from outliving the window of the finishing activity.
		dialog.dismiss();
		// LoginActivity, which started this activity for result 33, leaves the app on it
		this.activity.setResult(33);
		this.activity.finish();
	}
}
