/*
 * Audio-track dialog callback that switches the running media player to the picked track and
 * refreshes the channel info. It applies the track to the player directly instead of only
 * recording it.
 */
package com.media.FormaTV;

import android.content.Context;
import android.media.MediaPlayer;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;

class ChannelSwitchCallback extends AudioTrackDialog
{
    final ChannelsActivity activity;
    
    ChannelSwitchCallback(final ChannelsActivity activity, final Context context, final MediaPlayer mediaPlayer, final int currentTrack, final DialogHolder dialogHolder) {
        super(context, mediaPlayer, currentTrack, dialogHolder);
        this.activity = activity;
    }
    
    @Override
    public void onTrackSelected(final DialogHolder dialogHolder, final int track) {
        // The holder is closed 200 ms later by a DismissTask on its own Timer, not inside this
        // callback.
        if (dialogHolder != null) {
            final Timer timer = new Timer();
            timer.schedule(new DismissTask(this, dialogHolder, timer), 200L);
        }
        // -1 means no track was picked. Failures while applying a track are logged by message only
        // and not rethrown.
        if (track != -1) {
            try {
                ChannelsActivity.selectAudioTrack(this.activity, ChannelsActivity.getMediaPlayer(this.activity), track);
                ChannelsActivity.showChannelInfo(this.activity, ChannelsActivity.getCurrentChannel(this.activity));
            }
            catch (Exception ex) {
                Logger.errorMessage(ex.getMessage());
            }
        }
    }
}
