/*
 * Orders channels by display name with a locale-aware Collator: ascending when the activity's
 * group index is 1, descending otherwise. The collator's language string is computed once at class
 * load by passing toXorChars output through decodeChars, and the constructor builds the Collator
 * from it.
 */
package com.media.FormaTV;

import com.media.FormaTV.service.Channel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ChannelComparator implements Comparator<Channel> {
	private final static String collatorLocale = decodeChars(toXorChars(""));
	
	final ChannelsActivity activity;
	final Collator collator;	
	
	/**
	 * XORs each char in place with a key picked by its position modulo 5, then returns the
	 * interned String; the array passed in is modified.
	 */
	private static String decodeChars(char[] chars){
		int i = 0;
		for(int j = chars.length; j>i;i++){			
			int tmp =i%5;
			char c;
			switch(tmp){
				case 0:
					c = 'b';
					break;
				case 1:
					c = 'I';
					break;
				case 2:
					c = '9';
					break;
				case 3:
					c = 'l';
					break;
				default:
					c = '\013';
			}
			chars[i] = (char) (chars[i] ^ c);
		}
		return new String(chars).intern();
	}
	
	private static char[] toXorChars(String text){
		char[] chars = text.toCharArray();
		if (chars.length == 1){
			chars[0] = (char) (chars[0] ^ 0xb);
		}
		return chars;
	}

	@Override
	public int compare(Channel first , Channel second)
	{
		String str1 = first.getDisplayName();
		String str2 = second.getDisplayName();
		// Group index 1 keeps collator order; any other value negates the result, which reverses
		// the sort.
		if(ChannelsActivity.getGroupIndex(activity) == 1)
		{
			return this.collator.compare(str1, str2);
		}
		return -1 * this.collator.compare(str1, str2);
	}

	ChannelComparator(ChannelsActivity channelsActivity){
		activity = channelsActivity;
		this.collator = Collator.getInstance(new Locale(collatorLocale, ""));
	}

}
