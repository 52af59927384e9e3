/*
 * Array adapter that lists videos as single-text rows from play_simple_item, showing each video's
 * name. getItem returns null for out-of-range positions instead of throwing, and getView skips
 * binding when it gets null. isEmpty always reports false, so a list view bound to this adapter
 * does not switch to its empty view even with no items. setSingleVideo and setItems each replace
 * the whole contents.
 */
package com.media.FormaTV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.media.FormaTV.R;
import com.media.FormaTV.service.Video;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Video> {

    private Context context;

    /**
     * Name of the system service used to get the layout inflater in getView.
     */
    private static final String inflaterService = unpackString(toChars(""));

    /**
     * Copies the chars; a single-char string also has its char XORed with 2.
     */
    private static char[] toChars(String strValue) {
        char[] result = strValue.toCharArray();
        if (result.length == 1) {
            result[0] ^= 2;
        }
        return result;
    }

    /**
     * XORs each char with a key cycled by index mod 5 and returns the interned string.
     */
    private static String unpackString(char[] value) {
        int n = value.length;
        for (int i = 0; n > i; ++i) {
            char oldCh = value[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 2;
                    break;
            }
            value[i] = (char) (oldCh ^ key);
        }
        return new String(value).intern();
    }

    public VideoAdapter(Context context, ArrayList<Video> categories) {
        super(context, R.layout.play_simple_item);
        this.context = context;
        setItems(categories);
    }

    @Override
    public Video getItem(int position) {
        // Guards the range so getItem(-1) or getItem(getCount()) returns null; the base class
        // would otherwise index past its list.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Leaves exactly one entry, the given video, even when it is null.
     */
    public void setSingleVideo(Video video) {
        clear();
        add(video);
    }

    /**
     * Replaces the contents; with the shared flag set, only the first video is added.
     */
    public void setItems(ArrayList<Video> categories) {
        boolean ad = GroupListAdapter.bypassLoops;
        clear();
        for (int i = 0; i < categories.size(); i++) {
            add(categories.get(i));
            if (ad) {
                return;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null recycled view is reused, so its name text is overwritten only when a video
        // is present.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterService);
            convertView = inflater.inflate(R.layout.play_simple_item, null);
        }

        Video video = getItem(position);
        if (video != null) {
            TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
            if (nameTextView != null) {
                nameTextView.setText(video.getName());
                // Padding is in pixels and is applied on every bind.
                nameTextView.setPadding(0, 15, 0, 15);
            }
        }

        return convertView;
    }
}
