/*
 * TimerTask that closes the dialog held by holder, stops its Timer, and restarts ChannelsActivity
 * when the catalog's current group no longer equals expectedGroup.
 */
package com.media.FormaTV;

import android.content.Intent;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;
import java.util.TimerTask;

class RestartActivityTask extends TimerTask {
    final Catalog catalog;
    final Timer timer;
    final String    expectedGroup;
    /**
     * Extra name resolved once at class load through toCharArray and decodeString.
     */
    private static final String       decodedKey = decodeString(toCharArray(""));
    final DialogHolder holder;

    RestartActivityTask(Catalog catalog, DialogHolder holder, Timer timer, String expectedGroup) {
        this.catalog = catalog;
        this.holder = holder;
        this.timer = timer;
        this.expectedGroup=expectedGroup;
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
                    key = 70;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 57;
                    break;
            }
            input[i] = (char) (key ^ input[i]);
        }
        return new String(input).intern();
    }

    /**
     * Only a one-char string is XORed once more, with the key decodeString uses at index 4.
     */
    private static char[] toCharArray(String str) {
        char[] input = str.toCharArray();
        if (input.length == 1) {
            input[0] = (char) (input[0] ^ 57);
        }
        return input;
    }

    @Override
    public void run() {
        if (holder.getDialog() != null) {
            holder.getDialog().dismiss();
        }

        // Cancelling here stops any later runs on this timer, so the restart check happens at most
        // once per timer.
        timer.cancel();

	// currentGroup must be non-null here; a null expectedGroup never matches, so in that case the
	// restart happens.
	if (!catalog.currentGroup.equals(expectedGroup))
	{      	
            // The application context serves as the intent's source, and CLEAR_TOP removes any
            // activities above an existing ChannelsActivity in the task.
            Intent mainIntent=new Intent(catalog.activity.getApplicationContext(), ChannelsActivity.class);
            
            mainIntent.putExtra(decodedKey, true);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            // The boolean extra is set to true, and the result comes back to catalog.activity
            // under request code 33.
            catalog.activity.startActivityForResult(mainIntent, 33);
        }
    }
}
