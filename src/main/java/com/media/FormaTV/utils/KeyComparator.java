/*
 * Natural, case-sensitive String order, so "B" sorts before "a".
 */
package com.media.FormaTV.utils;

import java.util.Comparator;

class KeyComparator implements Comparator<String> {
    @Override
    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
