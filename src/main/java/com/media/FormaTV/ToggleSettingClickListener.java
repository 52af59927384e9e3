/*
 * Dialog button handler that saves the inverse of the checkbox state as a boolean preference and
 * then removes the favourite at the stored position through the activity. The preference key is
 * computed once, when the class loads.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class ToggleSettingClickListener implements DialogInterface.OnClickListener {
    /**
     * Every click writes under this same key.
     */
    private static final String prefKey = xorChars( toChars("") );

    final ChannelsActivity activity;

    final CheckBox checkBox;
    final int position;

    ToggleSettingClickListener(ChannelsActivity activity, CheckBox checkBox, int position) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.position = position;
    }

    /**
     * XORs each char in place with keys that cycle through 72, 55, 120, 96 and 37 by position
     * modulo five, then interns the string.
     */
    private static String xorChars(char[] chars) {
        int size = chars.length;
        int key = 0;
        for (int i = 0; size > i; i++) {
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 37;
                    break;
            }
            char ch = chars[i];
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A single-char string is XORed with 37 first. Strings of other lengths are returned as is.
     */
    private static char[] toChars(String str) {
        char[] data = str.toCharArray();
        if (data.length == 1) {
            char d = data[0];
            char k = 37;
            data[0] = (char) (d ^ k);
        }
        return data;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The saved value is the negation: a checked box stores false and an unchecked box stores
        // true.
        boolean on = this.checkBox.isChecked();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
        editor.putBoolean(prefKey, !on);
        // commit writes synchronously, so the value is stored before the favourite is removed.
        editor.commit();
        ChannelsActivity.removeFavorite(this.activity, this.position);
    }
}
