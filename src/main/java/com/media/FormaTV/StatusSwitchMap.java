/*
 * Lookup for switching on LoadStatus: cases[status.ordinal()] gives a case number from 1 to 15 in
 * the order set below, for example 13 for EPG_SEARCH. Statuses not listed, such as GET_QUALITY_TV
 * or SETTINGS_SET_TIMEZONE, keep 0, the default of a new int array.
 */
package com.media.FormaTV;

class StatusSwitchMap {
	/**
	 * Sized by values().length so every ordinal of the LoadStatus loaded at run time is a valid
	 * index.
	 */
	static final int[] cases = new int[LoadStatus.values().length];

	static {
		// Each assignment is guarded on its own, so a missing constant loses only its own slot.
		try {
			cases[LoadStatus.URL.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.URL_PROTECTED.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.URL_ARCHIVE.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.URL_PROTECTED_ARCHIVE.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.VOD_FILM_URL.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.EPG_SILENT.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.LOGOUT.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.EPG_CURRENT.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.CHANNEL_LIST.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.CHANNEL_LIST_FIRST_TIME.ordinal()] = 10;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.EPG.ordinal()] = 11;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.EPG_NO_DATABASE.ordinal()] = 12;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.EPG_SEARCH.ordinal()] = 13;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.VOD_GET_MOVIES_DATA.ordinal()] = 14;
		} catch (NoSuchFieldError ex) {}
		try {
			cases[LoadStatus.VOD_MOVIES_GENRE.ordinal()] = 15;
		} catch (NoSuchFieldError ex) {}
	}
}
