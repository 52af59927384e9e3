/*
 * Supplies the pie menu's item count and one BitmapSource for each position from 0 to count − 1.
 */
package com.media.FormaTV;

public interface PieItemProvider
{
    int getCount();

    BitmapSource getItem(int position);
}
