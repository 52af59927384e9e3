package com.media.FormaTV;

public interface ItemSelectListener
{
    void onItemSelected(ListItem item, int position);
}
