package com.media.FormaTV;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;

/**
 * A dialog class for selecting an audio track for a channel.
 * It extends AudioTrackDialog and handles the selection logic for updating the channel's audio track.
 */
class ChannelAudioTrackDialog extends AudioTrackDialog {
    final ChannelsActivity activity; // Reference to the outer ChannelsActivity class

    /**
     * Constructor to initialize the dialog for audio track selection.
     *
     * @param activity The parent ChannelsActivity instance.
     * @param context The context in which the dialog is created.
     * @param mediaPlayer The media player instance associated with the channel.
     * @param selectedTrackIndex The currently selected audio track index.
     * @param dialogHolder The service holding the dialog for future control.
     */
    ChannelAudioTrackDialog(final ChannelsActivity activity, final Context context, final MediaPlayer mediaPlayer,
                            final int selectedTrackIndex, final com.media.FormaTV.service.DialogHolder dialogHolder) {
        super(context, mediaPlayer, selectedTrackIndex, dialogHolder);
        this.activity = activity;
    }

    /**
     * This method is called when an audio track is selected from the dialog.
     * It dismisses the dialog and updates the channel's audio track index.
     *
     * @param dialogHolder The service holding the dialog to be dismissed.
     * @param track The index of the selected audio track.
     */
    @Override
    public void onTrackSelected(final com.media.FormaTV.service.DialogHolder dialogHolder, final int track) {
        // Dismiss the held dialog after a short delay
        if (dialogHolder != null) {
            final Timer timerDialog = new Timer();
            timerDialog.schedule(new DismissDialogTask(this, dialogHolder, timerDialog), 200L);
        }

        // If a valid track is selected, update the audio track of the current channel
        if (track != -1) {
            try {
                ChannelsActivity.selectAudioTrack(this.activity, ChannelsActivity.getMediaPlayer(this.activity), track);
                ChannelsActivity.showChannelInfo(this.activity, ChannelsActivity.getCurrentChannel(this.activity));
            }
            catch (Exception ex) {
                // Log any error encountered
                Logger.errorMessage(ex.getMessage());
            }
        }
    }
}
