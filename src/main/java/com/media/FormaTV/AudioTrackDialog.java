package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.media.FormaTV.service.DialogHolder;
import com.media.FormaTV.utils.TrackUtils;

/**
 * AudioTrackDialog is an abstract builder for selecting audio tracks.
 * It dynamically populates the track options in a RadioGroup, allowing the user to choose an audio track.
 */
public abstract class AudioTrackDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private View view; // View for the audio track dialog layout
    private RadioGroup trackGroup; // RadioGroup containing track radio buttons
    private DialogHolder playerService;
    private Context context; // Context

    private final static String labels = decode(toXorChars(""));

    /**
     * Constructor initializes the dialog with available audio tracks from the media player.
     * @param context The context in which the dialog is created.
     * @param videoPlayer The media player providing the audio tracks.
     * @param currentTrack The currently selected audio track index.
     * @param playerService The service to hold dialog-related state and control.
     */
    public AudioTrackDialog(final Context context, final MediaPlayer videoPlayer, final int currentTrack, final DialogHolder playerService) {
        super(context);
        boolean legacyMode = AppUtils.legacyMode;

        this.context = context;
        this.playerService = playerService;

        // Inflate the layout for the dialog
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(labels);
        view = inflater.inflate(R.layout.audio_track, null);

        // Set dialog properties
        setCancelable(true);
        setTitle(R.string.audio_track);
        setView(view);

        trackGroup = (RadioGroup) view.findViewById(R.id.tracks);

        // Populate the radio group with available audio tracks
        TrackUtils.getInstance().fillTrackGroup(videoPlayer, this.context,trackGroup,currentTrack);

        // Set up click listeners for radio buttons in the track group
        RadioButton radioButtonAudioTrack;
        for (int i = 0; i < trackGroup.getChildCount(); i++) {
            radioButtonAudioTrack = (RadioButton) trackGroup.getChildAt(i);
            // Add a listener for selection changes
            if (radioButtonAudioTrack != null) {
                radioButtonAudioTrack.setOnClickListener(new RadioSelectionListener(this));
            }
            if (legacyMode) {
                break;
            }
        }
    }

    static RadioGroup getTrackGroup(AudioTrackDialog dialog) {
        return dialog.trackGroup;
    }

    static DialogHolder getPlayerService(AudioTrackDialog dialog) {
        return dialog.playerService;
    }

    /**
     * This method must be implemented by subclasses to handle the track selection and apply audio changes.
     * @param playerService The service holding the dialog state.
     * @param track The selected track index.
     */
    public abstract void onTrackSelected(DialogHolder playerService, int track);


    /**
     * Handles the dialog's click events. Currently, it just dismisses the dialog.
     * @param dialog The dialog to dismiss.
     * @param which The button clicked, which is ignored here.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.dismissDialog(dialog);
    }

    /**
     * Dismisses the dialog.
     * @param dialog The dialog instance to be dismissed.
     */
    public void dismissDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    // Decodes strings hidden with a simple XOR scheme
    private static String decode(char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            array[i] ^= obfuscationKey(i % 5);
        }
        return new String(array).intern();
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char)(charArray[0] ^ 'N');
        }
        return charArray;
    }
    private static int obfuscationKey(final int n) {
        return new int[] { 81, 113, 77, 45, 78 }[n];
    }

}
