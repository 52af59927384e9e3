/*
 * Holder of view references for one list row, kept in the row's tag so getView can reuse them
 * without new lookups; fields not found stay null.
 */
package com.media.FormaTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.FormaTV.EpgButton;
import com.media.FormaTV.RemoveButton;

public class ChannelViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView description;
    public EpgButton epgButton;
    public RemoveButton removeButton;
    public TextView time;
    public View recordInfo;
}
