/*
 * Presets an AlertDialog.Builder with the alert icon, the given message resource and an OK button
 * with no listener that only dismisses; every show() builds a new dialog.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

class SubscriptionEndDialog
{
	final LoginActivity activity;
	private final AlertDialog.Builder builder;

	SubscriptionEndDialog(LoginActivity activity, ContextThemeWrapper context, int messageId)
	{
		this.activity = activity;
		this.builder = new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(messageId)
			.setPositiveButton(android.R.string.ok, null);
	}

	void show()
	{
		builder.show();
	}
}
