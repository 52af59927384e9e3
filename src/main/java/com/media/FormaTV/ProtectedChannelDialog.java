/*
 * AlertDialog builder created on a ContextThemeWrapper, so the dialogs it builds take that
 * wrapper's theme; it also keeps the owning activity.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

/**
 * The themed dialog builder that ChannelsActivity uses for its code and search prompts.
 */
class ProtectedChannelDialog extends AlertDialog.Builder {
	final ChannelsActivity activity;

	ProtectedChannelDialog(ChannelsActivity activity, ContextThemeWrapper context) {
		super(context);
		this.activity = activity;
	}
}
