/*
 * Reads the dialog's checkbox, stores its opposite as the warning preference, then deletes the
 * programme identified by its channel id and start time.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/**
 * OK of the delete-favourite-programme warning: saves "show again" and removes the programme.
 */
class DeleteFavoriteConfirmListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final CheckBox checkBox;
	final FavoriteProgram info;

	DeleteFavoriteConfirmListener(ChannelsActivity activity, CheckBox checkBox, FavoriteProgram info) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean notShowAgain = this.checkBox.isChecked();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
		// The stored flag means "show the warning": a ticked box stores false and an unticked one
		// stores true.
		editor.putBoolean(ChannelsActivity.getDeleteWarningKey(), !notShowAgain);
		// commit writes synchronously, so the preference is saved before the programme is removed.
		editor.commit();
		ChannelsActivity.removeProgramFor(this.activity, this.info.getChannelId(), this.info.getStartTime());
	}
}
