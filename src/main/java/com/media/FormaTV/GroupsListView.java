/*
 * ListView of channel groups that acts on D-pad keys while focused and otherwise leaves them to
 * ListView. A wrap checks and selects the far end of the list, then a worker thread hands a focus
 * request back through a Handler made on the UI thread.
 */
package com.media.FormaTV;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

import com.media.FormaTV.service.ChannelGroup;

/**
 * The side list of channel groups; Up/Down wrap around as in the other lists, OK shows the chosen
 * group's channels and Right goes back to the channel list.
 */
public class GroupsListView extends ListView {

	public GroupsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// wrap around from the first item to the last one
			if (isFocused() && getSelectedItemPosition() == 0 && getCount() > 0) {
				setItemChecked(getCount() - 1, true);
				setSelection(getCount() - 1);
				// Up hands the list to GroupsListPoster, whereas Down hands it to
				// GroupsFocusPoster.
				new Thread(new GroupsListPoster(this, new Handler())).start();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// wrap around from the last item to the first one
			if (isFocused() && getCount() > 0 && getSelectedItemPosition() == getCount() - 1) {
				setItemChecked(0, true);
				setSelection(0);
				new Thread(new GroupsFocusPoster(this, new Handler())).start();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// The context must be the ChannelsActivity itself, or the casts throw. The channel
			// list is shown first, then the view state is set to the group's order.
			if (isFocused() && getSelectedItem() != null) {
				((ChannelsActivity) getContext()).showChannelsList();
				((ChannelsActivity) getContext()).setViewState(((ChannelGroup) getSelectedItem()).getOrder());
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right only returns to the channel list; when the list is not focused, every key
			// falls through to ListView.
			if (isFocused()) {
				((ChannelsActivity) getContext()).showChannelsList();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
