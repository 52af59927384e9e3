package com.media.FormaTV;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener 
{
	final AudioTrackDialog owner;
	final RadioButton button;
	
	RadioClickListener(AudioTrackDialog owner, RadioButton button)
	{
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(View v) 
	{
		Integer trackId = (Integer)button.getTag();
		
		owner.onTrackSelected(AudioTrackDialog.getPlayerService(owner), trackId);
	}
}
