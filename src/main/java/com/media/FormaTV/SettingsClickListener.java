/*
 * Closes the MenuDialog on a settings click, setting its mode to eSettings and its running flag
 * before cancel() so later handling already sees them.
 */
package com.media.FormaTV;

import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
    final MenuDialog dialog;
    
    SettingsClickListener(final MenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MenuDialog.setMode(this.dialog, ViewMode.eSettings);
        this.dialog.running = true;
        this.dialog.cancel();
    }
}
