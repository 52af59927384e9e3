/*
 * On the dialog's confirm, trims the box text, stores it under ChannelsActivity's search key in
 * the default shared preferences, and only then asks the playlist service to search the EPG with
 * it; an empty box still saves and searches with an empty query.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

/**
 * Saves the EPG search text (SearchInEPG prefills the box with it) and sends the search.
 */
class SearchConfirmListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final EditText searchBox;

	SearchConfirmListener(ChannelsActivity activity, EditText searchBox) {
		this.activity = activity;
		this.searchBox = searchBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String query = this.searchBox.getText().toString().trim();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
		editor.putString(ChannelsActivity.getSearchKey(), query);
		// commit() writes synchronously, so the text is stored before the search request goes out;
		// its boolean result is not checked.
		editor.commit();
		ChannelsActivity.getPlaylistService(this.activity).searchEpg(query);
	}
}
