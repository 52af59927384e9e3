/*
 * Maps each ListMode ordinal to case number 1 or 2 for switches over ListMode; a missing constant
 * throws NoSuchFieldError, which is caught and leaves its slot 0.
 */
package com.media.FormaTV;

/* synthetic */ class ModeSwitchMap {
    static final /* synthetic */ int[] modeOrdinals;

    static {
        modeOrdinals = new int[ListMode.values().length];
        try {
            modeOrdinals[ListMode.eGroups.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeOrdinals[ListMode.eShowMainMenu.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
