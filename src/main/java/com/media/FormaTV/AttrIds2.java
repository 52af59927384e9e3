/*
 * Holds int constants for attribute resource ids: four copy values from R.attr and three are fixed
 * literal ids.
 */
package com.media.FormaTV;

/** Attribute resource ids */
public final class AttrIds2 {
    public static final int radius = R.attr.radius;
    public static final int attr7f010006 = 0x7f010006;
    public static final int attr7f010004 = 0x7f010004;
    public static final int side = R.attr.side;
    public static final int innerRadius = R.attr.innerRadius;
    public static final int attr7f010005 = 0x7f010005;
    public static final int gravity = R.attr.gravity;
}
