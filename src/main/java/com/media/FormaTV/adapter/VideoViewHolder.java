/*
 * Plain holder of references to one video row's views, meant to be kept in the row's tag; it has
 * no behavior, and each field starts null.
 */
package com.media.FormaTV.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.FormaTV.FavoriteButton;

public class VideoViewHolder {
    public TextView divider;
    public FavoriteButton recordMark;
    public ImageView thumbnail;
    public TextView name;
    public TextView description;
    public TextView time;
    public ProgressBar progressBar;
}
