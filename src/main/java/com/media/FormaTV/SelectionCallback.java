/*
 * Callback through which an ActionPopupMenu reports a selection, with two int arguments.
 */
package com.media.FormaTV;

public interface SelectionCallback {
    void onSelected(ActionPopupMenu actionPopupMenu, int i, int i2);
}
