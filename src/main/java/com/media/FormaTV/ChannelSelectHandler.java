/*
 * Handles message 1 for the channel list. It clears the list's last-key time and, if an item is
 * selected, turns off fast scroll in the owning activity, selects the channel and shows its info.
 * Any other message code returns false, so the Handler handles it normally.
 */
package com.media.FormaTV;

import android.os.Handler;
import android.os.Message;

import com.media.FormaTV.service.Channel;

class ChannelSelectHandler implements Handler.Callback {

	private static final String messageText;

	static {
		char[] chars = splitChars("");
		messageText = decodeString(chars);
	}

	private static char[] splitChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x70;
		}
		return chars;
	}

	/**
	 * Builds the log text by XORing each char with one of five keys chosen by its index modulo 5.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; ++i) {
			char ch = chars[i];
			switch (i % 5) {
			case 0:
				ch = (char) (ch ^ 0x68);
				break;
			case 1:
				ch = (char) (ch ^ 0x37);
				break;
			case 2:
				ch = (char) (ch ^ 0x44);
				break;
			case 3:
				ch = (char) (ch ^ 0x6D);
				break;
			default:
				ch = (char) (ch ^ 0x70);
				break;
			}
			chars[i] = ch;
		}
		return new String(chars).intern();
	}

	final ChannelsListView listView;

	ChannelSelectHandler(ChannelsListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case 1: {
			ChannelsListView.setLastKeyTime(listView, 0L);
			Channel channel = (Channel) listView.getSelectedItem();
			// No selection means only the key time is reset.
			if (channel != null) {
				Logger.info(messageText);

				ChannelsListView.getActivity(listView).setFastScroll(false);

				ChannelsListView.getActivity(listView).selectChannel(channel);
				ChannelsListView.getActivity(listView).showChannelInfo(channel);

			}
		}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
}
