/*
 * Stores the trimmed text through AppUtils.setLastSearchQuery before asking the playlist service
 * for the search, so the text is kept even when the request then fails; an empty box still sends a
 * search with an empty query.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the VOD search text and requests the first page of its results.
 */
class VodSearchConfirmListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final EditText searchBox;

	VodSearchConfirmListener(ChannelsActivity activity, EditText searchBox) {
		this.activity = activity;
		this.searchBox = searchBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String query = this.searchBox.getText().toString().trim();
		AppUtils.setLastSearchQuery(this.activity, query);
		// 6003 is the search group (handleRequest), page 1
		ChannelsActivity.getPlaylistService(this.activity).requestMoviesSearch(6003, 1, query);
	}
}
