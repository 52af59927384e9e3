/*
 * Gates every MediaPlayer track query on a non-null player and the API level, then reads
 * getTrackInfo(). Indexes passed in and returned are positions in that full track array, not
 * positions among the audio tracks only. getSelectedAudioTrack, hasTrack and findTrackIndex check
 * or find single indexes, and fillTrackGroup turns the audio tracks into radio buttons whose ids
 * are those indexes.
 */
package com.media.FormaTV.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Track information and selection of a MediaPlayer (TrackInfo exists from API 16,
 * getSelectedTrack from API 21).
 */
public class TrackUtils {
    private static TrackUtils instance;

    public static TrackUtils getInstance() {
        // Created on first call and then kept for the process.
        if (instance == null) {
            instance = new TrackUtils();
        }
        return instance;
    }

    public Class<?> getTrackInfoClass(MediaPlayer player) {
        // A null here disables all the other methods: they return null, false, -1 or an empty
        // group.
        if (player == null || Build.VERSION.SDK_INT < 16) {
            return null;
        }
        return MediaPlayer.TrackInfo.class;
    }

    public boolean supportsTrackSelection(MediaPlayer player) {
        return getTrackInfoClass(player) != null;
    }

    /**
     * The player's selected audio track, or null when none is selected or it can't be asked.
     */
    public MediaPlayer.TrackInfo getSelectedAudioTrack(MediaPlayer player) {
        if (!supportsTrackSelection(player) || Build.VERSION.SDK_INT < 21) {
            return null;
        }
        int index = player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        // Any index outside the array, such as -1 when no audio track is selected, gives null.
        if (index < 0 || index >= tracks.length) {
            return null;
        }
        return tracks[index];
    }

    /**
     * True when track is the index of an audio track of the player.
     */
    public boolean hasTrack(MediaPlayer player, int track) {
        if (!supportsTrackSelection(player)) {
            return false;
        }
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        // An index past the end, or one that points at a non-audio track, gives false.
        return track >= 0 && track < tracks.length
                && tracks[track].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
    }

    /**
     * Index of the first audio track whose language is the given one, or -1.
     */
    public int findTrackIndex(MediaPlayer player, String language) {
        if (!supportsTrackSelection(player) || language == null) {
            return -1;
        }
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                    && language.equals(tracks[i].getLanguage())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds one RadioButton per audio track of the player; each button's id is the track index,
     * and the button of currentTrack is checked.
     */
    public void fillTrackGroup(MediaPlayer player, Context context, RadioGroup group, int currentTrack) {
        // The group is cleared first, so an unsupported player leaves it empty rather than showing
        // old buttons.
        group.removeAllViews();
        if (!supportsTrackSelection(player)) {
            return;
        }
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        int number = 0;
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                continue;
            }
            // number counts audio tracks only, while the id keeps the full index: tracks [video,
            // audio eng, audio fra] give button 1 labelled "1. eng" and button 2 labelled "2.
            // fra".
            number++;
            RadioButton button = new RadioButton(context);
            button.setId(i);
            button.setText(number + ". " + tracks[i].getLanguage());
            group.addView(button);
            if (i == currentTrack) {
                // check runs after addView because RadioGroup finds the button by id among its
                // children; a currentTrack that matches no audio track leaves no button checked.
                group.check(i);
            }
        }
    }
}
