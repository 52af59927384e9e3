/*
 * Menu button for information: sets the mode to eInformation and marks the dialog running before
 * cancel(), so InfoCancelListener shows the channel info.
 */
package com.media.FormaTV;

import android.view.View;

class InfoClickListener implements View.OnClickListener
{
    final MenuDialog dialog;
    
    InfoClickListener(final MenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MenuDialog.setMode(this.dialog, ViewMode.eInformation);
        this.dialog.running = true;
        this.dialog.cancel();
    }
}
