/*
 * Supplies what the pie menu draws for one item; PieItemProvider hands out one of these per
 * position.
 */
package com.media.FormaTV;

import android.graphics.Bitmap;

/**
 * One item of the pie menu: its icon, its icon when selected, the sector colour (getKind) and the
 * selected sector colour (getType).
 */
public interface BitmapSource
{
    Bitmap getBitmap();

    Bitmap getOtherBitmap();

    int getType();

    int getKind();

    String getName();
}
