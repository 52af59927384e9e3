/*
 * Lookup table from LoadStatus ordinals to case numbers: SETTINGS_SET_PARENT_CODE maps to 1,
 * GET_QUALITY_TV maps to 2, and any other constant stays 0.
 */
package com.media.FormaTV;

/* synthetic */ class ActionSwitchMap {
    static final /* synthetic */ int[] ordinalMap;

    static {
        ordinalMap = new int[LoadStatus.values().length];
        // A constant that is missing from LoadStatus at run time throws NoSuchFieldError, which is
        // caught so its slot stays 0 and class setup does not fail.
        try {
            ordinalMap[LoadStatus.SETTINGS_SET_PARENT_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[LoadStatus.GET_QUALITY_TV.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
