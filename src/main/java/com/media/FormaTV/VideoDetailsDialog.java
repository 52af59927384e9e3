/*
 * Dialog that shows one video's title, poster, description and file list. The details sit in a
 * header above a list driven by a VideoAdapter. onCreate inflates the layout, builds the image
 * options and installs an empty adapter and a click listener. bindVideo later fills the header,
 * sets the window to 80% of screen width and gives the video to the adapter. The header and list
 * are therefore filled only once onCreate has created them.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.media.FormaTV.adapter.VideoAdapter;
import com.media.FormaTV.service.Video;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class VideoDetailsDialog extends AlertDialog
{
    private static final String inflaterServiceName = xorChars( toChars("") );

    private Video video = null;
    private ListView listView;
    /**
     * Stays null until onCreate runs, and while it is null bindVideo skips the header and list.
     */
    private View headerView = null;

    private Context context = null;

    private ChannelsActivity channelsActivity;

    private DisplayImageOptions imageOptions;

    /**
     * Reported by isVideoPending. The video constructor, setVideo and updateVideo all set it to
     * false.
     */
    boolean pending = false;

    /**
     * Themed constructor that leaves the video null until setVideo or updateVideo supplies one.
     */
    public VideoDetailsDialog(final Context context, final ChannelsActivity channelsActivity, int theme)
    {
        super(context, theme);
        this.context = context;
        this.channelsActivity = channelsActivity;
    }

    public VideoDetailsDialog(final Context context, final ChannelsActivity channelsActivity, Video video)
    {
        super(context);
        this.video = video;
        this.pending = false;
        this.context = context;
        this.channelsActivity = channelsActivity;
    }

    /**
     * Static accessor for same-package helpers. The list view is null before onCreate.
     */
    static ListView getListView(VideoDetailsDialog dialog) {
        return dialog.listView;
    }

    /**
     * Width is 80% of the activity's screen width in pixels, so 1920 gives 1536. This step is
     * skipped without an activity. Header views are filled only when a video is set, and each view
     * is null-checked.
     */
    private void bindVideo() {
        if (channelsActivity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            channelsActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int dlgWidth = (int) (displayMetrics.widthPixels * 0.8);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = dlgWidth;
            getWindow().setAttributes(lp);
        }

        if (headerView != null) {
            if (video != null) {
                TextView textView;

                setTitle(video.getName());

                ImageView imageView = (ImageView)headerView.findViewById(R.id.cover);
                if (imageView != null)
                    ImageLoader.getInstance().displayImage(video.getPoster(), imageView, imageOptions);


                textView = (TextView)headerView.findViewById(R.id.description);
                if (textView != null) textView.setText(video.getDetail());

                textView = (TextView)headerView.findViewById(R.id.select_video);
                if (textView != null) {
                    textView.setText(R.string.vod_select_video);
                    textView.setTypeface(null, Typeface.BOLD);
                }

            }

            // Adding a header wraps the adapter in a HeaderViewListAdapter, so the VideoAdapter is
            // unwrapped here. Row 1 is the first row after the header. The video is handed over
            // even if it is null.
            VideoAdapter videoAdapter = (VideoAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
            if (videoAdapter != null) {
                videoAdapter.setSingleVideo(video);
                videoAdapter.notifyDataSetChanged();

                listView.setItemChecked(1, true);
                listView.setSelection(1);

                // Only when the adapter has rows, a background thread runs VideoDetailsFocusPoster
                // with a Handler created on this thread.
                if (videoAdapter.getCount() > 0) {
                    Handler handler = new Handler();
                    new Thread(new VideoDetailsFocusPoster(this, handler)).start();
                }
            }
        }

    }

    /**
     * Same in-place XOR as the other helpers, with keys 31, 37, 26, 10 and 28 cycling by position,
     * and the result is interned.
     */
    private static String xorChars(char[] chars) {
        int size = chars.length;
        int key = 0;
        for (int i = 0; size > i; i++) {
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 28;
                    break;
            }
            char ch = chars[i];
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Single-char input is XORed with 28 first. Other lengths are unchanged.
     */
    private static char[] toChars(String str) {
        char[] data = str.toCharArray();
        if (data.length == 1) {
            char d = data[0];
            char k = 28;
            data[0] = (char) (d ^ k);
        }
        return data;
    }

    public Video getVideo(){
        return video;
    }

    /**
     * Stores the video without rebinding, so the views keep their old content until updateVideo
     * runs.
     */
    public void setVideo(Video video){
        this.pending = false;
        this.video = video;
    }

    /**
     * Stores the video and immediately rebinds the width, header and list.
     */
    public void updateVideo(Video video) {
        this.pending = false;
        this.video = video;

        bindVideo();
    }

    public boolean isVideoPending(){
        return pending;
    }

    /**
     * setView is called before super.onCreate because AlertDialog builds its content there. The
     * image options and list are set up afterwards, and the adapter starts empty until bindVideo
     * supplies a video.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(inflaterServiceName);
        View rootView = inflater.inflate(R.layout.play_video_file_content,null);
        setView(rootView);
        setCancelable(true);

        setTitle(R.string.selectVideoFile);

        super.onCreate(savedInstanceState);

        // Images are reset before loading, cached in memory and on disk, and stretched exactly to
        // the view.
        imageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading()
            .cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

        // Replaces the context passed to the constructor with the dialog's own context.
        context = getContext();

        listView = (ListView) rootView.findViewById(R.id.video_files);

        // The header is added before setAdapter so the list wraps the adapter, which bindVideo
        // relies on when it unwraps it.
        headerView = inflater.inflate(R.layout.play_video_file_header, null);
        listView.addHeaderView(headerView);

        VideoAdapter adapter = new VideoAdapter(getContext(), new ArrayList<Video>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new VideoFileClickListener(this));
    }
}
