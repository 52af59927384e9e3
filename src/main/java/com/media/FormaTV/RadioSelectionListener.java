/*
 * Click handler that passes the dialog's checked radio button id, or -1 if none is checked,
 * together with its player service to onTrackSelected.
 */
package com.media.FormaTV;

import android.view.View;

class RadioSelectionListener implements View.OnClickListener {
    final AudioTrackDialog host;

    RadioSelectionListener(AudioTrackDialog dialog)
    {
        this.host = dialog;
    }

    public void onClick(View v) {
        int checkedId = AudioTrackDialog.getTrackGroup(this.host).getCheckedRadioButtonId();
        this.host.onTrackSelected(AudioTrackDialog.getPlayerService(this.host), checkedId);
    }
}
