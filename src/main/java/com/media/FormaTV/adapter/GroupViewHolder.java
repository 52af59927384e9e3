/*
 * Mutable holder exposing one TextView, nameView, for its users to set and read.
 */
package com.media.FormaTV.adapter;

import android.widget.TextView;

public class GroupViewHolder {
    public TextView nameView;
}
