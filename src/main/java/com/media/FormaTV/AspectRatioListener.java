/*
 * Menu button for aspect ratio: sets the mode to eAspectRatio and marks the dialog running before
 * cancel(), so InfoCancelListener can act on both.
 */
package com.media.FormaTV;

import android.view.View;

class AspectRatioListener implements View.OnClickListener
{
    final MenuDialog dialog;
    
    AspectRatioListener(final MenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MenuDialog.setMode(this.dialog, ViewMode.eAspectRatio);
        this.dialog.running = true;
        this.dialog.cancel();
    }
}
