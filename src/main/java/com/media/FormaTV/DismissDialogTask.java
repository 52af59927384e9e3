package com.media.FormaTV;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A TimerTask that dismisses a dialog after a delay.
 * It also cancels the associated timer to free up resources.
 */
class DismissDialogTask extends TimerTask {
    final ChannelAudioTrackDialog dialog; // The dialog that scheduled this task
    final com.media.FormaTV.service.DialogHolder dialogHolder; // The service holding the dialog
    final Timer timer; // Timer to schedule the task

    /**
     * Constructor to initialize the task with references to the parent dialog,
     * the dialog holder, and the timer that triggers the task.
     *
     * @param dialog The parent ChannelAudioTrackDialog instance.
     * @param dialogHolder The service holding the dialog.
     * @param timer The timer that schedules this task.
     */
    DismissDialogTask(final ChannelAudioTrackDialog dialog, final com.media.FormaTV.service.DialogHolder dialogHolder, final Timer timer) {
        this.dialog = dialog;
        this.dialogHolder = dialogHolder;
        this.timer = timer;
    }

    /**
     * The run method executed when the timer triggers.
     * It dismisses the dialog and stops the timer.
     */
    @Override
    public void run() {
        // Dismiss the dialog if the holder has one
        if (this.dialogHolder.getDialog() != null) {
            this.dialogHolder.getDialog().dismiss();
        }
        // Cancel the timer to release resources
        this.timer.cancel();
    }
}
