/*
 * List of VOD groups with wrap-around D-pad navigation. Up on the first item jumps to the last,
 * down on the last jumps to the first, and left hands control to the hosting ChannelsActivity.
 * After a wrap, a new thread runs a runnable holding a Handler made on the key-handling thread.
 * All other keys go to ListView.
 */
package com.media.FormaTV;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class VODGroupsListView extends ListView {
	private ChannelsActivity channelsActivity;
	
	public VODGroupsListView(Context context) {
		super(context);
		bindActivity(context);
	}
	
	public VODGroupsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindActivity(context);
	}
	
	public VODGroupsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindActivity(context);
	}
	private void bindActivity(Context context){
		// The cast requires a ChannelsActivity context; any other context throws
		// ClassCastException.
		channelsActivity = (ChannelsActivity) context;
	}
	

	@Override
	public void clearChildFocus(View view) {
		super.clearChildFocus(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (this.isFocused()){				
					// wrap around from the first item to the last one
					if (this.getSelectedItemPosition()==0)
					{
						// The target is count-1, or 0 when the list is empty.
						setItemChecked(getCount()-1>=0?getCount()-1:0,true);
						setSelection(getCount()-1>=0?getCount()-1:0);
						if (this.getAdapter()!=null)
						{
							if (this.getAdapter().getCount()>0)
							{
								// The Handler binds to the thread running onKeyDown, so the
								// runnable on the new thread can post back to it.
								Handler handler=new Handler();
								Runnable r=new PostFocusRunnable(this, handler);
								new Thread(r).start();
							}
						}
																	
						// Returning true stops ListView from also moving the selection.
						return true;
					}
					if (!AppUtils.legacyMode)
						return super.onKeyDown(keyCode, event);
					break;
				}
				else
					return super.onKeyDown(keyCode, event);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (this.isFocused()){
					// INVALID_POSITION means nothing is selected, and then no wrap happens.
					int pos=this.getSelectedItemPosition();
					// wrap around from the last item to the first one
					if (pos!=AdapterView.INVALID_POSITION && this.getCount()>0 )
						if (pos==this.getCount()-1)
						{
							setItemChecked(0,true);
							setSelection(0);
							if (this.getAdapter()!=null)
							{
								Handler handler=new Handler();
								Runnable r=new VodGroupsPoster(this, handler);
								new Thread(r).start();
							}
							
							return true;
						}
				}
								
				
				break;
				
			
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (this.isFocused())
				{
					// Left leaves this list through the activity and consumes the key.
					channelsActivity.onVodGroupsLeftKey();
					
					return true;
				}
				
				break;
							
			}
		
		
		// Unhandled keys and up or down without a wrap get ListView's default handling.
		return super.onKeyDown(keyCode, event);
		}
	
		

}
