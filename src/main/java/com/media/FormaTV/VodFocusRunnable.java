/*
 * Runnable that requests focus for the VOD groups list view held by its VodGroupsPoster.
 */
package com.media.FormaTV;

class VodFocusRunnable implements Runnable
{
    final VodGroupsPoster poster;
    
    VodFocusRunnable(final VodGroupsPoster poster) {
        super();
        this.poster = poster;
    }
    
    @Override
    public void run() {
        this.poster.view.requestFocus();
    }
}
