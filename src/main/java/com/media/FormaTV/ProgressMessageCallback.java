package com.media.FormaTV;

import android.os.Handler;
import android.os.Message;

class ProgressMessageCallback implements Handler.Callback {
    final ChannelsActivity activity;

    ProgressMessageCallback(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (ChannelsActivity.getControlsLayout(this.activity).getVisibility() == 0) {
                    ChannelsActivity.getControlsLayout(this.activity).setVisibility(8);
                    ChannelsActivity.getTitleView(this.activity).setVisibility(8);
                    ChannelsActivity.getSubtitleView(this.activity).setVisibility(8);
                    ChannelsActivity.getProgressView(this.activity).setVisibility(8);
                }
                ChannelsActivity.setHideTaskEnabled(this.activity, false);
                if (ChannelsActivity.getHideTask(this.activity) != null) {
                    ChannelsActivity.getHandler(this.activity).postDelayed(ChannelsActivity.getHideTask(this.activity), 1000);
                }
                ChannelsActivity.getPlayer(this.activity).seekTo(ChannelsActivity.getPlayer(this.activity).getCurrentPosition() + (ChannelsActivity.getSeekStep(this.activity) * 1000));
                ChannelsActivity.setLastSeekTime(this.activity, 0L);
                ChannelsActivity.setSeekDirection(this.activity, 0);
                return true;
            default:
                return false;
        }
    }
}
