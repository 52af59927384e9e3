/*
 * Writes or removes the four archive point entries in the default shared preferences as one edit.
 */
package com.media.FormaTV.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.media.FormaTV.ChannelInfo;
import com.media.FormaTV.ChannelsActivity;

/**
 * Publishes the last archive viewing point (channel, programme start and end, position) in the
 * preferences; an incomplete ChannelInfo (live playback) clears it.
 */
public class ChannelInfoUtils {
    private static final String KEY_CHANNEL = "archive_point_channel";
    private static final String KEY_START = "archive_point_start";
    private static final String KEY_END = "archive_point_end";
    private static final String KEY_POSITION = "archive_point_position";

    public static void saveArchivePoint(ChannelsActivity activity, ChannelInfo info) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (info.isComplete()) {
            editor.putInt(KEY_CHANNEL, info.channelId);
            editor.putInt(KEY_START, info.startTime);
            editor.putInt(KEY_END, info.endTime);
            // position is stored as a long and the other three as ints, so a reader must use
            // getLong for it and getInt for the rest.
            editor.putLong(KEY_POSITION, info.position);
        } else {
            // All four keys are always written or removed together, so this method never leaves
            // only some of them set.
            editor.remove(KEY_CHANNEL);
            editor.remove(KEY_START);
            editor.remove(KEY_END);
            editor.remove(KEY_POSITION);
        }
        // commit() writes before returning; its boolean result is ignored.
        editor.commit();
    }
}
