package com.media.FormaTV;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.media.FormaTV.adapter.ArchiveAdapter;
import com.media.FormaTV.service.Channel;
import com.media.FormaTV.service.IndexedLabel;
import com.media.FormaTV.service.Program;
import com.media.FormaTV.service.Video;

public class ChannelsActivity extends Activity implements ServiceListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        View.OnKeyListener,
        AbsListView.OnScrollListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        MediaController.MediaPlayerControl {

    private static boolean initialized;
    private EPGListView epgList;
    private ChannelsListView channelList;
    private MediaPlayer mediaPlayer;
    private Display display;
    private RelativeLayout controlsLayout2;
    private int selectedIndex;
    private VODGroupsListView vodGenresList;
    private ImageView logoView3;
    private GridView gridView;
    private boolean active2;

    int playbackMode;

    private final View.OnClickListener clickListener;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Modes 1 and 2 share one path, mode 5 reacts only to EPG rows, and mode 3 handles VOD.
        // Clicks in any other mode are ignored.
        switch (playbackMode) {

            case 1:
            case 2: {

                // The instanceof test also rejects null. Only list views are handled here, so grid
                // clicks do nothing in these modes.
                if (parent != null && parent instanceof ListView) {
                    if (parent == epgList && epgList != null && epgList.getAdapter() != null) {
                        Program program = (Program) epgList.getItemAtPosition(position);
                        if (program != null)
                            onProgramDeselected(program);
                        // Returning here keeps an EPG click from also being treated as a channel
                        // click below.
                        return;
                    }

                    if (parent == channelList && channelList != null) {
                        if (channelList.getAdapter() != null) {

                            // In EPG or favorites mode, a channel click never starts playback. It
                            // picks the EPG program that matches the channel's start time, and the
                            // method returns even when nothing matches.
                            if (isEpgMode2() || isFavoritesMode()) {
                                Channel channel = (Channel) channelList.getItemAtPosition(position);
                                if (channel != null) {
                                    ArchiveAdapter adapter = (ArchiveAdapter) epgList.getAdapter();
                                    if (adapter != null) {
                                        Program program = adapter.findProgram(channel.getStartTime());
                                        if (program != null)
                                            onProgramDeselected(program);
                                    }
                                }
                                return;
                            }

                            Channel channel = (Channel) channelList.getItemAtPosition(position);
                            playProtectedChannel(channel);
                        }
                    }
                }
            }
            break;

            case 5: {

                if (parent != null && parent instanceof ListView) {
                    if (parent == epgList && epgList != null) {
                        if (epgList.getAdapter() != null) {
                            Program program = (Program) epgList.getItemAtPosition(position);
                            if (program != null)
                                onProgramDeselected(program);

                        }
                    }
                }
            }
            break;

            case 3:

                if (parent != null) {
                    // While the controls are hidden, VOD clicks are dropped.
                    if (isControlsVisible()) {
                        if (parent instanceof ListView) {

                            if (vodGenresList != null) {
                                if (vodGenresList.getAdapter() != null) {

                                    IndexedLabel label = (IndexedLabel) vodGenresList.getItemAtPosition(position);
                                    if (label != null) {

                                        // The mode stays 3 and active2 is cleared before the genre
                                        // request is sent.
                                        playbackMode = 3;
                                        active2 = false;

                                        handleRequest(label.getId());
                                    }
                                }
                            }
                            // This break leaves the switch, so a genre-list click never reaches
                            // the grid lookup.
                            break;
                        }

                        // Any parent that is not a ListView is assumed to be the VOD grid.
                        Video video = (Video) gridView.getItemAtPosition(position);

                        if (video != null) {

                            // Page marker items turn the VOD page instead of opening a video
                            if (!video.isPending() && !video.isCompleted()) {
                                showVideoDialog(video);
                            } else {

                                // The pending flag is checked first, so an item that is both
                                // pending and completed turns to the previous page.
                                if (video.isPending())
                                    PrevVODPage(null);

                                else
                                    NextVODPage(null);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    }

}
