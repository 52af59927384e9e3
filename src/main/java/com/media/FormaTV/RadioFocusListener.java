package com.media.FormaTV;

import android.view.View;
import android.widget.RadioButton;

/**
 * The RadioFocusListener class listens for focus changes on RadioButtons
 * and passes the button's id to the parent AudioTrackDialog.
 */
class RadioFocusListener implements View.OnFocusChangeListener {
    final AudioTrackDialog parentInstance;
    final RadioButton radioButton;

    /**
     * Constructor for creating the listener for a specific RadioButton.
     * @param parentInstance The instance of the parent AudioTrackDialog.
     * @param radioButton The RadioButton this listener is attached to.
     */
    RadioFocusListener(final AudioTrackDialog parentInstance, final RadioButton radioButton) {
        this.parentInstance = parentInstance;
        this.radioButton = radioButton;
    }

    /**
     * Called when the focus state of a view changes, whether it gains or loses focus.
     * @param buttonView The view whose focus has changed.
     * @param hasFocus True if the view now has focus, false otherwise.
     */
    @Override
    public void onFocusChange(final View buttonView, final boolean hasFocus) {
        int id = buttonView.getId();
        this.parentInstance.onTrackSelected(AudioTrackDialog.getPlayerService(this.parentInstance), this.radioButton.getId());
    }
}
