/*
 * Callback for an item being selected, receiving the item and its position.
 */
package com.media.FormaTV;

public interface ItemSelectListener
{
    void onItemSelected(BitmapSource item, int position);
}
