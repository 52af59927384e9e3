/*
 * Holds a mutable integer index together with a string label.
 */
package com.media.FormaTV.service;

public class IndexedLabel {
    private int    index;
    private String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    /**
     * Defaults mark an unset label: index -1 and an empty string.
     */
    public IndexedLabel() {
        index = -1;
        label = "";        
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
