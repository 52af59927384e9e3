package com.media.FormaTV;

import android.content.Context;
import android.media.MediaPlayer;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;

class ChannelStartCallback extends AudioTrackDialog
{
    final ChannelsActivity activity;
    
    ChannelStartCallback(final ChannelsActivity activity, final Context context, final MediaPlayer mediaPlayer, final int n, final DialogHolder dialogHolder) {
        super(context, mediaPlayer, n, dialogHolder);
        this.activity = activity;
    }
    
    @Override
    public void onTrackSelected(final DialogHolder dialogHolder, final int n) {
        if (dialogHolder != null) {
            final Timer timer = new Timer();
            timer.schedule(new DismissGroupsTask(this, dialogHolder, timer), 200L);
        }
        ChannelsActivity.setChosenAudioTrack(this.activity, -1);
        if (n != -1) {
            try {
                ChannelsActivity.setChosenAudioTrack(this.activity, n);
                ChannelsActivity.showChannelInfo(this.activity, ChannelsActivity.getCurrentChannel(this.activity));
            }
            catch (Exception ex) {}
        }
    }
}
