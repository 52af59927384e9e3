/*
 * Handler callback that applies a pending seek when message 2 arrives. It hides the controller,
 * title, program text and archive panel if the controller is showing, ends seeking, restarts the
 * playback ticker after one second, and moves the player by the pending shift.
 */
package com.media.FormaTV;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressMessageCallback implements Handler.Callback {
    final ChannelsActivity activity;

    ProgressMessageCallback(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (ChannelsActivity.getMediaControllerLayout(this.activity).getVisibility() == View.VISIBLE) {
                    ChannelsActivity.getMediaControllerLayout(this.activity).setVisibility(View.GONE);
                    ChannelsActivity.getTitleView(this.activity).setVisibility(View.GONE);
                    ChannelsActivity.getCurrentProgramText(this.activity).setVisibility(View.GONE);
                    ChannelsActivity.getArchivePanel(this.activity).setVisibility(View.GONE);
                }
                ChannelsActivity.setSeeking(this.activity, false);
                if (ChannelsActivity.getPlaybackTicker(this.activity) != null) {
                    ChannelsActivity.getHandler(this.activity).postDelayed(ChannelsActivity.getPlaybackTicker(this.activity), 1000);
                }
                // The shift is in seconds: at 60000 ms with a shift of 15, the player seeks to
                // 75000 ms, and a negative shift moves it back.
                ChannelsActivity.getMediaPlayer(this.activity).seekTo(ChannelsActivity.getMediaPlayer(this.activity).getCurrentPosition() + (ChannelsActivity.getPendingShift(this.activity) * 1000));
                // Both values are cleared after the seek, so a repeated message does not apply the
                // same shift again.
                ChannelsActivity.setLastShiftTime(this.activity, 0L);
                ChannelsActivity.setPendingShift(this.activity, 0);
                return true;
            // Returning false lets the Handler's own handleMessage process any other message code.
            default:
                return false;
        }
    }
}
