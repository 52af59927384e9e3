/*
 * Handler callback for player messages. A message with what == 1 carries a MediaPlayer in obj; if
 * the activity still has a pending start, the flag is cleared and the player event is dispatched.
 * Other message codes are left unhandled.
 */
package com.media.FormaTV;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler implements Handler.Callback
{
    final ChannelsActivity activity;
    
    PlayerMessageHandler(final ChannelsActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(final Message message) {
        // Ends as 1 for what == 1, so that message counts as handled even when nothing is
        // dispatched. For other codes it becomes 0, letting the Handler's own handleMessage run.
        int n = 1;
        switch (message.what) {
            default: {
                n = 0;
                break;
            }
            case 1: {
                final MediaPlayer mediaPlayer = (MediaPlayer)message.obj;
                if (mediaPlayer != null && ChannelsActivity.isPendingStart(this.activity)) {
                    // The flag is cleared before dispatch, so a repeated message for the same
                    // start is ignored.
                    ChannelsActivity.setPendingStart(this.activity, false);
                    ChannelsActivity.dispatchPlayerEvent(this.activity, mediaPlayer);
                    break;
                }
                break;
            }
        }
        return n != 0;
    }
}
