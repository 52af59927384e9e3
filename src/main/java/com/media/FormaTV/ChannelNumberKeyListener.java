/*
 * Handles keys for a channel-number dialog. On key release, left and right step the number in the
 * EditText down or up, and menu clears it. A select key parses the text, asks the activity to play
 * that channel id and dismisses the dialog. Only a handled select release returns true, so other
 * keys still reach default handling.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import com.media.FormaTV.service.RemoteKeys;

class ChannelNumberKeyListener implements View.OnKeyListener
{
	final ChannelsActivity activity;
	final EditText input;
	final AlertDialog dialog;
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
	    // 999 is the ceiling for stepping up and the value written when the ceiling is hit.
	    long l = 999L;
	    
	    // left/right step the entered channel number down/up
	    if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
	      if ((event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
	        String editTextValue = input.getText().toString().trim();
	        // -1 marks text that did not parse, so an empty or non-numeric field is left unchanged
	        // by the arrow keys.
	        long tmp = -1;
	        try{
	            tmp=Long.valueOf(editTextValue);	        	
	        }catch(NumberFormatException e){	        	
	        }
	        if (tmp != -1L){
	        	
	          if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	          {
	            // Right steps up only while the result stays within 999; e.g. 998 becomes 999,
	            // while 999 stays 999 outside legacy mode.
	            if (tmp + 1L <= 999L) {
	              l = tmp + 1L;
	            } else if (AppUtils.legacyMode) {
	              l -= 1L;
	            }
	          }
	          else
	          {
	            // Left steps down and clamps at 1, so both 1 and 0 give 1.
	            l = tmp - 1L;
	            if (l < 1L) {
	              l = 1L;
	            }
	          }
	          
	          input.setText(String.valueOf(l));
	        }
	      }
	    }
	    if ((keyCode == KeyEvent.KEYCODE_MENU)){
	        if ((event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())){
	        	input.setText("");
	        }
	    }

	    
	    // Anything other than a non-cancelled select release stops here, after any arrow or menu
	    // handling above.
	    if ((!RemoteKeys.isSelectKey(keyCode)) || (event.getAction() != KeyEvent.ACTION_UP) || (event.isCanceled())) {
	      return false;
	    }
	    
	    String editTextValue = input.getText().toString().trim();
	    long tmp = -1;
	    try{
	        tmp=Long.valueOf(editTextValue);	        	
	    }catch(NumberFormatException e){	        	
	    }
	    // When the text does not parse, -1 is passed on as the channel id.
	    l = tmp;
	    
	    ChannelsActivity.playChannelById(activity, l);
	    dialog.dismiss();
	    return true;
	  }
		
	ChannelNumberKeyListener(ChannelsActivity activity, EditText editText, AlertDialog dialog){
		this.activity = activity;
		input = editText;
		this.dialog = dialog;
	}
}
