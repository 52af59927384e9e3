/*
 * Dialog click listener that saves the inverse of a checkbox into the default shared preferences
 * and then removes a channel from the activity's favorites by its position. Any button it is
 * attached to does both, since which is ignored.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.media.FormaTV.service.Channel;

class SaveCheckboxListener implements DialogInterface.OnClickListener 
{
	final Channel channel;
    final ChannelsActivity activity;
    final CheckBox checkBox;
    /**
     * Preference key resolved once at class load through toCharArray and decodeString.
     */
    private static final String decodedKey = decodeString(toCharArray(""));
    
    SaveCheckboxListener(ChannelsActivity activity, CheckBox checkBox, Channel channel) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.channel = channel;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5 and returns the interned string;
     * the input array is modified.
     */
    private static String decodeString(char[] input) {
        for (int i = 0, len = input.length; len > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 32;
                    break;
            }
            input[i] = (char) (key ^ input[i]);
        }
        return new String(input).intern();
    }

    /**
     * Only a one-char string gets its char XORed once more, with the key decodeString uses at
     * index 4.
     */
    private static char[] toCharArray(String str) {
        char[] input = str.toCharArray();
        if (input.length == 1) {
            input[0] = (char) (input[0] ^ 32);
        }
        return input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        boolean saveValue=checkBox.isChecked();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        // The stored value is inverted: a checked box saves false and an unchecked one saves true.
        editor.putBoolean(decodedKey, !saveValue);
        // commit writes the value to storage synchronously, before the favorite removal runs.
        editor.commit();
        ChannelsActivity.removeFavorite(activity, channel.getPosition());
    }
}
