package com.media.FormaTV;

/** Attribute resource ids */
public final class AttrIds2 {
    public static final int attr7f010000 = 0x7f010000;
    public static final int attr7f010006 = 0x7f010006;
    public static final int attr7f010004 = 0x7f010004;
    public static final int attr7f010002 = 0x7f010002;
    public static final int attr7f010001 = 0x7f010001;
    public static final int attr7f010005 = 0x7f010005;
    public static final int attr7f010003 = 0x7f010003;
}
