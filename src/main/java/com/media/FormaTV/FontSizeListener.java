/*
 * Menu button for font size: sets the mode to eFontSize and marks the dialog running before
 * cancel(), so InfoCancelListener opens the font-size chooser.
 */
package com.media.FormaTV;

import android.view.View;

class FontSizeListener implements View.OnClickListener
{
    final MenuDialog dialog;
    
    FontSizeListener(final MenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MenuDialog.setMode(this.dialog, ViewMode.eFontSize);
        this.dialog.running = true;
        this.dialog.cancel();
    }
}
