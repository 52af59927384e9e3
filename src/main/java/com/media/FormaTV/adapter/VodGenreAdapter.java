/*
 * Binds each IndexedLabel to a play_simple_item row, putting its label into the row's name
 * TextView; rows handed back for reuse are refilled instead of being inflated again.
 */
package com.media.FormaTV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.media.FormaTV.R;
import com.media.FormaTV.service.IndexedLabel;

import java.util.ArrayList;

/**
 * The VOD genre list: one row per genre label.
 */
public class VodGenreAdapter extends ArrayAdapter<IndexedLabel> {

    public VodGenreAdapter(Context context, ArrayList<IndexedLabel> genres) {
        super(context, R.layout.play_simple_item, genres);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false: the list adds the row itself, while parent still supplies the
            // layout params.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.play_simple_item, parent, false);
        }

        IndexedLabel genre = getItem(position);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
        // The text is set only when the item and the name view both exist.
        if (genre != null && nameTextView != null) {
            nameTextView.setText(genre.getLabel());
        }

        return convertView;
    }
}
