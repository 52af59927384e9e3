package com.media.FormaTV;

public final class AttrIds {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ZERO = 0;
    public static final int[] ATTR_IDS = new int[]{ 2130771968, 2130771969, 2130771970, 2130771971 };

}
