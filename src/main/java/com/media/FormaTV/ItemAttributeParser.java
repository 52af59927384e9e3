/*
 * Collects one popup menu item at a time from XML attributes and hands it to an ActionPopupMenu.
 * readAttributes stores an id, a title string and an icon drawable from resource references and
 * clears the applied flag. apply then builds an ActionItem from those fields, adds it to the menu
 * and sets the flag. XmlLayoutInflater calls readAttributes at an item's start tag and uses
 * isApplied at its end tag, so each parsed item is added once.
 */
package com.media.FormaTV;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

class ItemAttributeParser {
    final XmlLayoutInflater inflater;
    private ActionPopupMenu sink;
    private int itemId;
    private String title;
    private Drawable icon;
    private boolean applied;
    private static final String[] labels;

    static {
        labels = new String[] {
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars(""))
        };
    }

    public ItemAttributeParser(XmlLayoutInflater inflater, ActionPopupMenu sink) {
        this.inflater = inflater;
        this.sink = sink;
    }

    private ActionItem createItem() {
        return new ActionItem(this.itemId, this.title, this.icon);
    }

    private static String decode(char[] c) {
        for (int i = 0, length = c.length; i < length; i++) {
            // Use XOR operation with obfuscation key
            c[i] ^= obfuscationKey(i % 5);
        }
        return new String(c).intern();
    }

    private static int obfuscationKey(int i) {
        // XOR key for each character position
        return new int[] { 72, 83, 9, 47, 71 }[i];
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Strings shorter than two characters get an extra XOR on the first one
        if (chars.length == 1) {
            chars[0] ^= 71;
        }
        return chars;
    }

    public void readAttributes(final AttributeSet set) {
        // This logs the id kept from the previous item, because itemId is only replaced on the
        // next line.
        Log.d(ItemAttributeParser.labels[4], ItemAttributeParser.labels[0] + this.itemId);

        this.itemId = set.getAttributeResourceValue(ItemAttributeParser.labels[1], ItemAttributeParser.labels[3], 0);
        // The title attribute holds a string resource id, which is resolved through the inflater's
        // context; a missing attribute yields id 0.
        this.title = XmlLayoutInflater.getContext(this.inflater).getString(set.getAttributeResourceValue(ItemAttributeParser.labels[1], ItemAttributeParser.labels[2], 0));
        // A missing icon attribute falls back to the platform's transparent color resource, so
        // getDrawable still receives a real resource id.
        this.icon = XmlLayoutInflater.getContext(this.inflater).getResources().getDrawable(set.getAttributeResourceValue(ItemAttributeParser.labels[1], ItemAttributeParser.labels[5], android.R.color.transparent));
        // The flag is reset for each new item so the end-tag handling adds this item exactly once.
        this.applied = false;
    }

    public boolean isApplied() {
        return this.applied;
    }

    /**
     * apply must follow readAttributes, since createItem uses whatever fields were last read.
     */
    public void apply() {
        this.applied = true;
        this.sink.addItem(this.createItem());
    }
}
