/*
 * Handles one radio option: the button's tag is read as a String mask and passed to the owner's
 * onOptionSelected with the owner's current target.
 */
package com.media.FormaTV;

import android.view.View;
import android.widget.RadioButton;

class RadioButtonClickListener implements View.OnClickListener {
	final RadioOptionsHandler owner;
	final RadioButton button;
	
	RadioButtonClickListener(RadioOptionsHandler owner, RadioButton button) {
		this.owner = owner;
		this.button = button;
	}
	
	public void onClick(View v) {
    	String mask = (String)this.button.getTag();
    	owner.onOptionSelected(RadioOptionsHandler.getTarget(owner), mask);
    }
}
