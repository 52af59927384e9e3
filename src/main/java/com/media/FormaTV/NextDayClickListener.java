package com.media.FormaTV;

import android.view.View;

/**
 * The next_day button: pages the programme guide on one day.
 */
class NextDayClickListener implements View.OnClickListener {
	final ChannelsActivity activity;
	
	NextDayClickListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ChannelsActivity.loadNextDayEpgFor(this.activity);
	}
}
