/*
 * Holds integer constants zero to three and an array of four style attribute ids, ordered radius,
 * inner radius, side, gravity.
 */
package com.media.FormaTV;

public final class AttrIds {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ZERO = 0;
    public static final int[] ATTR_IDS = new int[]{ R.attr.radius, R.attr.innerRadius, R.attr.side, R.attr.gravity };

}
