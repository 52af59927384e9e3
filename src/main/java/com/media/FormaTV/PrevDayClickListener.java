package com.media.FormaTV;

import android.view.View;

/**
 * The prev_day button: pages the programme guide back one day.
 */
class PrevDayClickListener implements View.OnClickListener {
	final ChannelsActivity activity;
	
	PrevDayClickListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ChannelsActivity.loadPreviousDayEpgFor(this.activity);
	}
}
