/*
 * Runs when the MenuDialog is cancelled: it reads the mode a button stored and opens the matching
 * screen.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

/**
 * Acts on the menu button that closed the MenuDialog.
 */
class InfoCancelListener implements DialogInterface.OnCancelListener {
	final ChannelsActivity activity;

	InfoCancelListener(ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		MenuDialog menu = ChannelsActivity.getInfoDialog(this.activity);
		// The menu's button listeners set running before they cancel, and only then does a mode
		// apply.
		if (!menu.isRunning()) {
			return;
		}
		switch (menu.getMode()) {
			case eAspectRatio:
				ChannelsActivity.showAspectDialogFor(this.activity);
				break;
			case eSettings:
				ChannelsActivity.openSettingsFor(this.activity);
				break;
			case eFontSize:
				// the Catalog chooser holds the font sizes
				ChannelsActivity.showCatalogDialogFor(this.activity);
				break;
			case eExit:
				// The exit prompt is built here with the activity as both owner and context.
				new ExitDialog(this.activity, this.activity, R.string.exit).show();
				break;
			case eInformation:
				// Information shows details of the channel the activity currently holds.
				ChannelsActivity.showChannelInfo(this.activity, ChannelsActivity.getCurrentChannel(this.activity));
				break;
			default:
				break;
		}
	}
}
