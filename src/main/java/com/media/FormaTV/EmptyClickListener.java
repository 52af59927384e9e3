/*
 * Click listener whose onClick does nothing; it only keeps a reference to the activity.
 */
package com.media.FormaTV;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ChannelsActivity activity;

	@Override
	public void onClick(View view) {
	}

	EmptyClickListener(ChannelsActivity activity) {
		this.activity = activity;
	}
}
