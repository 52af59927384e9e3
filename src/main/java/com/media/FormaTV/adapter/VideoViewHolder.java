package com.media.FormaTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class VideoViewHolder {
    public TextView divider;
    public View recordMark;
    public ImageView thumbnail;
    public TextView name;
    public TextView description;
    public TextView time;
    public ProgressBar progressBar;
}
