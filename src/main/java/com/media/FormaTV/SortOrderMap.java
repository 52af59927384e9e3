/*
 * Lookup for switching on ListType: orderIndex[type.ordinal()] is 1 to 5, for example 4 for
 * ORDER_BY_BEGIN_ASC, and 0 for any value not set here.
 */
package com.media.FormaTV;

class SortOrderMap {
	static final int[] orderIndex = new int[ListType.values().length];

	static {
		// A constant absent at run time throws NoSuchFieldError, which is swallowed so its slot
		// stays 0.
		try {
			orderIndex[ListType.NO_ORDER.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			orderIndex[ListType.ORDER_BY_CHANNEL_NAME_ASC.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			orderIndex[ListType.ORDER_BY_CHANNEL_NAME_DESC.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			orderIndex[ListType.ORDER_BY_BEGIN_ASC.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
		try {
			orderIndex[ListType.ORDER_BY_BEGIN_DESC.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}
	}
}
