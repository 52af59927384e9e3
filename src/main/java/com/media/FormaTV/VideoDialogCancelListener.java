/*
 * The pending flag that VideoFileClickListener sets right before cancel() decides here whether a
 * cancel plays the dialog's video through the owner activity.
 */
package com.media.FormaTV;

import android.content.DialogInterface;

/**
 * Plays the video of the details dialog when a file was chosen in it (the dialog is then pending).
 */
class VideoDialogCancelListener implements DialogInterface.OnCancelListener {
	final ChannelsActivity activity;
	final ChannelsActivity owner;

	VideoDialogCancelListener(ChannelsActivity activity, ChannelsActivity owner) {
		this.activity = activity;
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Throws ClassCastException if attached to any other dialog type.
		VideoDetailsDialog videoDialog = (VideoDetailsDialog) dialog;
		if (videoDialog.isVideoPending()) {
			ChannelsActivity.dispatchPlayVideo(this.owner, videoDialog.getVideo(), "");
		}
	}
}
