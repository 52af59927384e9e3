/*
 * Holds integer resource ids as constants, and each name spells its value in hexadecimal; for
 * example, 2131230728 is 0x7F080000 plus 8, which is 0x7F080008. The twelve constants fill offsets
 * 0 through 0xB of that one block.
 */
package com.media.FormaTV;

/**
 * Resource id constants.
 */
public final class DrawableIds {
    public static final int ID_7F080008 = 2131230728;
    public static final int ID_7F080007 = 2131230727;
    public static final int ID_7F080001 = 2131230721;
    public static final int ID_7F080004 = 2131230724;
    public static final int ID_7F080005 = 2131230725;
    public static final int ID_7F08000A = 2131230730;
    public static final int ID_7F080006 = 2131230726;
    public static final int ID_7F080000 = 2131230720;
    public static final int ID_7F08000B = 2131230731;
    public static final int ID_7F080003 = 2131230723;
    public static final int ID_7F080009 = 2131230729;
    public static final int ID_7F080002 = 2131230722;
}
