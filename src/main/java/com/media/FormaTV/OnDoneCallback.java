/*
 * Single-method callback interface for signalling completion through onDone.
 */
package com.media.FormaTV;

public interface OnDoneCallback
{
    void onDone();
}
