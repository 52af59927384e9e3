/*
 * Any click on the attached view opens the activity's select dialog.
 */
package com.media.FormaTV;

import android.view.View;

class ChannelsViewClickListener implements View.OnClickListener {
	final ChannelsActivity activity;
	
	ChannelsViewClickListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		this.activity.showSelectDialog();
	}
}
