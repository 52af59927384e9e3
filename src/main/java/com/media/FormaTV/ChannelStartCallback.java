/*
 * Audio-track dialog callback that records the chosen track on the channels activity and refreshes
 * the channel info. A non-null dialog holder is dismissed by a DismissGroupsTask on a new Timer
 * after 200 ms.
 */
package com.media.FormaTV;

import android.content.Context;
import android.media.MediaPlayer;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;

class ChannelStartCallback extends AudioTrackDialog
{
    final ChannelsActivity activity;
    
    ChannelStartCallback(final ChannelsActivity activity, final Context context, final MediaPlayer mediaPlayer, final int currentTrack, final DialogHolder dialogHolder) {
        super(context, mediaPlayer, currentTrack, dialogHolder);
        this.activity = activity;
    }
    
    @Override
    public void onTrackSelected(final DialogHolder dialogHolder, final int track) {
        if (dialogHolder != null) {
            final Timer timer = new Timer();
            timer.schedule(new DismissGroupsTask(this, dialogHolder, timer), 200L);
        }
        // Resets the stored choice to -1 first, so a selection of -1 leaves no earlier track
        // chosen.
        ChannelsActivity.setChosenAudioTrack(this.activity, -1);
        if (track != -1) {
            // Exceptions from storing the track or showing info are swallowed silently. The stored
            // value stays -1 if storing itself throws.
            try {
                ChannelsActivity.setChosenAudioTrack(this.activity, track);
                ChannelsActivity.showChannelInfo(this.activity, ChannelsActivity.getCurrentChannel(this.activity));
            }
            catch (Exception ex) {}
        }
    }
}
