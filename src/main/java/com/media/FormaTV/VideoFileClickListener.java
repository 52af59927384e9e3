/*
 * Handles a click on a file row of the video details dialog. A row whose adapter item is null
 * shows a long toast; otherwise the dialog is marked pending and cancelled, so its cancel listener
 * starts playback. The toast text is built once, at class load.
 */
package com.media.FormaTV;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.media.FormaTV.adapter.VideoAdapter;

class VideoFileClickListener implements AdapterView.OnItemClickListener {
    private static final String decodedKey = decodeString(toCharArray(""));

    final VideoDetailsDialog dialog;

    VideoFileClickListener(VideoDetailsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Rewrites the array in place, XORing each char with a key picked by its index mod 5, for
     * example index 7 gives 7 % 5 = 2 and key 40, then returns the interned string.
     */
    private static String decodeString(char[] input) {
        for (int i = 0, len = input.length; len > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 113;
                    break;
            }
            input[i] = (char) (key ^ input[i]);
        }
        return new String(input).intern();
    }

    /**
     * String.toCharArray returns a fresh array, so decodeString's in-place writes leave the
     * literal untouched; a one-char input is first XORed with 113.
     */
    private static char[] toCharArray(String str) {
        char[] input = str.toCharArray();
        if (input.length == 1) {
            input[0] = (char) (input[0] ^ 113);
        }
        return input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View selectedItemView, int position, long id) {
        // position is offset by one because of the list header
        VideoAdapter adapter = (VideoAdapter) ((HeaderViewListAdapter) VideoDetailsDialog.getListView(dialog)
                .getAdapter()).getWrappedAdapter();
        // A null adapter falls through to the else branch and still marks the dialog pending.
        if (adapter != null && adapter.getItem(position - 1) == null) {
            Toast.makeText(dialog.getContext(), decodedKey, Toast.LENGTH_LONG).show();
        } else {
            dialog.pending = true;
            dialog.cancel();
        }
    }
}
