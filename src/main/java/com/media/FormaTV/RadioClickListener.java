/*
 * Click listener for one audio-track radio button: it reads the track id from that button's tag
 * and passes it to the dialog along with the dialog's player service.
 */
package com.media.FormaTV;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener 
{
	final AudioTrackDialog dialog;
	final RadioButton button;
	
	RadioClickListener(AudioTrackDialog dialog, RadioButton button)
	{
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onClick(View v) 
	{
		// The tag must be an Integer, or the cast throws ClassCastException.
		Integer trackId = (Integer)button.getTag();
		
		dialog.onTrackSelected(AudioTrackDialog.getPlayerService(dialog), trackId);
	}
}
