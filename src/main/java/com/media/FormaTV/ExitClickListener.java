/*
 * Click handler that puts the menu dialog into exit mode, marks it running, and then cancels it.
 * Because of this order, the mode and flag are set before any cancel callbacks run.
 */
package com.media.FormaTV;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final MenuDialog dialog;
    
    ExitClickListener(final MenuDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MenuDialog.setMode(this.dialog, ViewMode.eExit);
        this.dialog.running = true;
        this.dialog.cancel();
    }
}
