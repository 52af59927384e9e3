/*
 * Translates each LoadStatus constant into a small int code through two arrays indexed by the
 * constant's ordinal, so code can branch on an int instead of the enum. The two arrays number the
 * statuses differently and cover different sets; any status not assigned in the static block keeps
 * the default 0. Each assignment sits in its own try block catching NoSuchFieldError, so if a
 * named constant is absent from the LoadStatus the app runs with, only that slot stays 0 and the
 * class still loads.
 */
package com.media.FormaTV.service;

import com.media.FormaTV.LoadStatus;

class LoadStatusSwitchMap {
    /**
     * Sized from LoadStatus.values() so every ordinal has a slot; codes 1 to 33 are each used once
     * here, one per listed status.
     */
    static final int[] ordinalCodes = new int[LoadStatus.values().length];
    /**
     * Sized like ordinalCodes, but several statuses share a code here, so a lookup tells only
     * which group a status belongs to.
     */
    static final int[] loadStatus = new int[LoadStatus.values().length];


    static {
        try {
            // Example: whatever ordinal LOGIN has, ordinalCodes at that index becomes 1, and a
            // lookup for LOGIN then yields 1.
            ordinalCodes[LoadStatus.LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.CHANNEL_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.CHANNEL_LIST_FIRST_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.CHANNEL_LIST_FULL.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.URL.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.URL_PROTECTED.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.URL_ARCHIVE.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.URL_PROTECTED_ARCHIVE.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.VOD_FILM_URL.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.EPG_CURRENT.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.FAVORITES_GET.ordinal()] = 11;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.FAVORITES_SET_CHANNEL.ordinal()] = 12;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.FAVORITES_REMOVE_CHANNEL.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.EPG.ordinal()] = 14;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.EPG_NO_DATABASE.ordinal()] = 15;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.LOGOUT.ordinal()] = 16;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.VOD_GET_MOVIES_DATA.ordinal()] = 17;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.VOD_MOVIES_GENRE.ordinal()] = 18;
        } catch (NoSuchFieldError ex) {
        }
        try {
            // The five SETTINGS_GET statuses get distinct codes 19 to 23 here, unlike the second
            // table, where they collapse into one.
            ordinalCodes[LoadStatus.SETTINGS_GET_BITRATE.ordinal()] = 19;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_GET_CACHING.ordinal()] = 20;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_GET_STREAM_SERVER.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_GET_TIMESHIFT.ordinal()] = 22;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_GET_TIMEZONE.ordinal()] = 23;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_SET_BITRATE.ordinal()] = 24;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_SET_CACHING.ordinal()] = 25;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_SET_STREAM_SERVER.ordinal()] = 26;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_SET_TIMESHIFT.ordinal()] = 27;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_SET_TIMEZONE.ordinal()] = 28;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.SETTINGS_SET_PARENT_CODE.ordinal()] = 29;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.EPG_SEARCH.ordinal()] = 30;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.GET_QUALITY_TV.ordinal()] = 31;
        } catch (NoSuchFieldError ex) {
        }
        try {
            // This entry and the next bring the count of statuses in this table to 33.
            ordinalCodes[LoadStatus.SETTINGS_SET_INTERFACE_LANGUAGE.ordinal()]
                    = 32;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalCodes[LoadStatus.FAVORITES_UPDATE.ordinal()] = 33;
        } catch (NoSuchFieldError ex) {
        }
        // The second table has its own order: LOGIN is 1 and LOGOUT 2, whereas LOGOUT is 16 in
        // ordinalCodes.
        try {
            loadStatus[LoadStatus.LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.LOGOUT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.CHANNEL_LIST.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.CHANNEL_LIST_FIRST_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.CHANNEL_LIST_FULL.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.EPG.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.EPG_NO_DATABASE.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        // EPG_SILENT appears only in this table; its slot in ordinalCodes stays 0.
        try {
            loadStatus[LoadStatus.EPG_SILENT.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        // Codes 9, 11 and 12 are never assigned in this table, so the numbering jumps from 8 to 10
        // and from 10 to 13.
        try {
            loadStatus[LoadStatus.EPG_SEARCH.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
        // All four URL variants, plain, protected, archive and protected archive, share code 13
        // and so fall in one group.
        try {
            loadStatus[LoadStatus.URL.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.URL_PROTECTED.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.URL_ARCHIVE.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.URL_PROTECTED_ARCHIVE.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.EPG_CURRENT.ordinal()] = 14;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.VOD_GET_MOVIES_DATA.ordinal()] = 15;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.VOD_MOVIES_GENRE.ordinal()] = 16;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.VOD_FILM_URL.ordinal()] = 17;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.FAVORITES_GET.ordinal()] = 18;
        } catch (NoSuchFieldError ex) {
        }
        // Setting, removing and updating favorites share code 19, while FAVORITES_GET keeps its
        // own 18.
        try {
            loadStatus[LoadStatus.FAVORITES_SET_CHANNEL.ordinal()] = 19;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.FAVORITES_REMOVE_CHANNEL.ordinal()] = 19;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.FAVORITES_UPDATE.ordinal()] = 19;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.GET_QUALITY_TV.ordinal()] = 20;
        } catch (NoSuchFieldError ex) {
        }
        // Every SETTINGS_GET status maps to 21; none of the SETTINGS_SET statuses is assigned in
        // this table, so they read 0 here.
        try {
            loadStatus[LoadStatus.SETTINGS_GET_BITRATE.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.SETTINGS_GET_CACHING.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.SETTINGS_GET_STREAM_SERVER.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.SETTINGS_GET_TIMESHIFT.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {
        }
        try {
            loadStatus[LoadStatus.SETTINGS_GET_TIMEZONE.ordinal()] = 21;
        } catch (NoSuchFieldError ex) {
        }
    }
}
