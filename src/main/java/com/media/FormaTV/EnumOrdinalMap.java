/*
 * Maps LoadStatus ordinals to the labels 1 to 3; statuses not listed stay 0. Each store is
 * guarded, so a missing enum constant leaves its slot at 0 and class loading still succeeds.
 */
package com.media.FormaTV;

class EnumOrdinalMap {
	static final int[] ordinalMap = new int[LoadStatus.values().length];
	
	static {
		try {
			ordinalMap[LoadStatus.LOGIN.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			ordinalMap[LoadStatus.SETTINGS_SET_INTERFACE_LANGUAGE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			ordinalMap[LoadStatus.FAVORITES_GET.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
	}
}
