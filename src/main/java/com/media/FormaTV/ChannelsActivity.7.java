package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.FormaTV.service.DialogHolder;
import com.media.FormaTV.service.KeyCodes;
import com.media.FormaTV.utils.TrackUtils;

public class ChannelsActivity extends Activity implements
		PlayerHost,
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
		MediaController.MediaPlayerControl
		{
	/**
	 * This is static, so the paused state is shared by every instance of this activity.
	 */
	private static boolean paused;

	private static final int MIN_MODE = 1;

	private static final int UI_DELAY_MS = 200;

	private static final String[] STRINGS;
	private static final int MAX_MODE = 3;
	/** The media player */
	private MediaPlayer player;
	private int startPosition;
	private SurfaceHolder surfaceHolder;

	private ChannelsListView channelsList;
	private ProgressBar progressBar;
	private RelativeLayout progressPanel;
	private ImageButton actionButton;

	private int viewHeight;

	private int counter;

	private Handler seekHandler;
	private Handler shiftHandler;
	private Handler progressHandler;

	private int selectedTrack = 0;
	private int shiftOffset = 0;
	private ProgressUpdater progressUpdater;
	private com.media.FormaTV.service.AppService service;
	/**
	 * Milliseconds of the last shift step; 0 means no shift is being gathered.
	 */
	private long lastShiftTime;
	/**
	 * Milliseconds of the last seek step; 0 means no seek is being gathered.
	 */
	private long lastSeekTime;
	private com.media.FormaTV.utils.OsdText statusOsd;
	private com.media.FormaTV.utils.OsdText shiftOsd;
	private int totalSeek;
	private final View.OnClickListener clickListener;
	private final int initialValue;
	private ChannelsData channelsData;
	
	
	private RelativeLayout overlay;
	private TextView headerText;
	private TextView footerText;
	private TextView positionText;
	int durationSeconds;

	int mode;
	
	int viewMode;
	
	private boolean seeking;
	/**
	 * Seconds gathered by the current seek gesture that have not yet been added to totalSeek.
	 */
	private int pendingSeek;
	
	private boolean active;
	/**
	 * Playback position in seconds, as passed to formatTime and used in the progress calculation.
	 */
	int position;
	
	private long timestamp;
	private int endPosition;

	View.OnClickListener itemClickListener;

	@Override public boolean dispatchKeyEvent(KeyEvent event){
	   boolean altFlow=AppUtils.altFlow;
	   int keyCode=event.getKeyCode();
	   boolean sizeKey=service.getClient().getStorage().getSettings().isVideoSizeKey(keyCode);
	   // This is handled before any mode check, so the size key works in every mode and menu
	   // state.
	   if(event.getAction()==KeyEvent.ACTION_UP&&sizeKey&&event.getRepeatCount()==0) {
			ChangeVideoSize(null);
			return true;
	   }
	   // Mute and volume keys are reported but not consumed. They go on to the handlers below and
	   // then to the default dispatch, so the system still acts on them.
	   if(event.getAction()==KeyEvent.ACTION_DOWN){
		   if(event.getKeyCode()==KeyEvent.KEYCODE_MUTE && event.getRepeatCount()==0) onVolumeKey(true);
	   }
	   if(event.getAction()==KeyEvent.ACTION_DOWN){
		   if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP||event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN){
			   if(event.getRepeatCount()==0) onVolumeKey(false);
		   }
			
	   }
	   // Mode 1 keys are handled only while the menu is hidden and the player is playing, looping
	   // or paused.
	   if(mode==1&&!isMenuVisible()&&player!=null&&(player.isPlaying()||player.isLooping()||paused)){
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_P)&&event.getRepeatCount()==0){
					togglePause();	
					if(paused)statusOsd.show(getResources().getString(com.media.FormaTV.R.string.paused));
				return true;
			}  
		   if(event.getAction()==KeyEvent.ACTION_DOWN){
			   if((event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT)&&event.getRepeatCount()==0){
				   onHorizontalKey(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN){
			   if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP&&event.getRepeatCount()==0){
								   			channelUp();
								   			return true;
								   }
			}
		   if(event.getAction()==KeyEvent.ACTION_DOWN){
			   if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN&&event.getRepeatCount()==0){
								   			channelDown();
								   			return true;
								   }
			}
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   // The range starts above KEYCODE_0, so only 1 to 9 are handled and 0 falls through.
			   if(event.getKeyCode()>KeyEvent.KEYCODE_0&&event.getKeyCode()<=KeyEvent.KEYCODE_9&&event.getRepeatCount()==0){
								   			onDigitKey(event.getKeyCode());
								   			return true;
								   }
			}
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   // This block returns whenever the overlay is visible. The OK block below therefore
			   // only sees it hidden, and one press never toggles it twice.
			   if((KeyCodes.isBackKey(event.getKeyCode())||KeyCodes.isExitKey(event.getKeyCode())||KeyCodes.isOkKey(event.getKeyCode()))
					   &&event.getRepeatCount()==0&&overlay.getVisibility()==View.VISIBLE){
				   overlay.setVisibility(View.GONE);
				   headerText.setVisibility(View.GONE);
				   footerText.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if(KeyCodes.isOkKey(event.getKeyCode())&&event.getRepeatCount()==0&&overlay.getVisibility()==View.GONE){
				   overlay.setVisibility(View.VISIBLE);
				   headerText.setVisibility(View.VISIBLE);
				   footerText.setVisibility(View.VISIBLE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&KeyCodes.isAudioKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   Class trackInfoClass=TrackUtils.getInstance().getTrackInfoClass(player);
			   // Without a track info class only an error toast is shown, and the key is not
			   // consumed.
			   if(trackInfoClass!=null){
				   if(player!=null&&(player.isPlaying()||player.isLooping()||paused)){
					   if(hasMultipleTracks(player)){
						   DialogHolder holder=new DialogHolder();
						   AlertDialog dialog=new LiveTrackDialog(this,this,player,trackIndex(selectedTrack),holder).create();
						   holder.setDialog(dialog);
						   dialog.show();
						   return true;
					   }
					   // With a single track the toast is shown and the key is not consumed; it
					   // goes on to the handling below.
					   AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.ony_one_track),0);
					   if(altFlow) AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),0);
				   }
			   }
			   else AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),0);
		   }
	   }
	   if(mode==2&&!isMenuVisible()&&player!=null&&(player.isPlaying()||player.isLooping()||paused)){
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_STOP){
			   event.getRepeatCount();
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_P)&&event.getRepeatCount()==0){
			   togglePause();
			   if(paused)statusOsd.show(getResources().getString(com.media.FormaTV.R.string.paused));
			   return true;
		   }
		   // A seek gesture starts only while playback is not paused.
		   if(event.getAction()==KeyEvent.ACTION_DOWN
				   &&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
				   ||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_REWIND
				   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS)
				   &&event.getRepeatCount()==0&&!paused){
			   // seek steps pressed within 900 ms are added up; a later press applies them
			   if(lastSeekTime==0L||System.currentTimeMillis()-lastSeekTime<=900L){
				   int step;
				   // Without altFlow, forward keys give +60 s, next +600 s, previous -600 s, and
				   // rewind and left -60 s. Under altFlow every key gives -60 s.
				   if((event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT)&&!altFlow) step=60;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT&&!altFlow) step=600;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS) step=altFlow?-60:-600;
				   else step=-60;
				   pendingSeek+=step;
				   lastSeekTime=System.currentTimeMillis();
				   seekHandler.removeMessages(1);
				   seekHandler.sendEmptyMessageDelayed(1,900L);
				   // Steps are seconds, shown as whole minutes. "+" is prefixed only to a positive
				   // total, because a negative one carries its own minus. For example, three right
				   // presses give pendingSeek 180 and the arguments "+" and 3.
				   statusOsd.show(String.format(STRINGS[18],pendingSeek>0?"+":"",pendingSeek/60,getResources().getString(com.media.FormaTV.R.string.min)));
				   if(overlay.getVisibility()==View.GONE) overlay.setVisibility(View.VISIBLE);
				   if(progressPanel.getVisibility()==View.GONE) progressPanel.setVisibility(View.VISIBLE);
				   if(headerText.getVisibility()==View.GONE) headerText.setVisibility(View.VISIBLE);
				   if(footerText.getVisibility()==View.GONE) footerText.setVisibility(View.VISIBLE);
				   // The position is kept between 0 and endPosition-startPosition seconds.
				   position+=step;
				   if(position<=0){
					   position=0;
					   if(altFlow&&position>endPosition-startPosition) position=endPosition-startPosition;
				   }
				   else if(position>endPosition-startPosition) position=endPosition-startPosition;
				   seeking=true;
				   if(durationOf(player)!=0){
					   durationSeconds=durationOf(player)/1000;
					   // Progress is per mille of the duration: position 900 s in a 3600 s stream
					   // gives 250.
					   int progress=position*1000/durationSeconds;
					   progressBar.setProgress(progress);
					   positionText.setText(AppUtils.formatTime(position));
				   }
				   // Without altFlow the press ends here and its step waits to be gathered with
				   // others. With altFlow it falls through to the block below, so every press is
				   // committed at once.
				   if(!altFlow) return true;
			   }
			   // A press more than 900 ms after the previous one arrives here, and so does every
			   // altFlow step. The late press adds no step of its own: it only folds pendingSeek
			   // into totalSeek, clears the gesture and reposts the progress updater after 1 s.
			   seeking=false;
			   if(progressUpdater!=null) progressHandler.postDelayed(progressUpdater,1000L);
			   seekHandler.removeMessages(1);
			   totalSeek+=pendingSeek;
			   lastSeekTime=0L;
			   pendingSeek=0;
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if((KeyCodes.isBackKey(event.getKeyCode())||KeyCodes.isExitKey(event.getKeyCode())||KeyCodes.isOkKey(event.getKeyCode()))
					   &&event.getRepeatCount()==0&&overlay.getVisibility()==View.VISIBLE){
				   overlay.setVisibility(View.GONE);
				   progressPanel.setVisibility(View.GONE);
				   headerText.setVisibility(View.GONE);
				   footerText.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if(KeyCodes.isOkKey(event.getKeyCode())&&event.getRepeatCount()==0&&overlay.getVisibility()==View.GONE){
				   overlay.setVisibility(View.VISIBLE);
				   progressPanel.setVisibility(View.VISIBLE);
				   headerText.setVisibility(View.VISIBLE);
				   footerText.setVisibility(View.VISIBLE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP){
			   if(KeyCodes.isExitKey(event.getKeyCode())&&event.getRepeatCount()==0) overlay.getVisibility();
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&KeyCodes.isAudioKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   Class trackInfoClass=TrackUtils.getInstance().getTrackInfoClass(player);
			   if(trackInfoClass!=null){
				   if(player!=null&&(player.isPlaying()||player.isLooping()||paused)){
					   if(hasMultipleTracks(player)){
						   DialogHolder holder=new DialogHolder();
						   AlertDialog dialog=new ArchiveTrackDialog(this,this,player,trackIndex(selectedTrack),holder).create();
						   holder.setDialog(dialog);
						   dialog.show();
						   return true;
					   }
					   AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.ony_one_track),0);
					   if(altFlow) AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),0);
				   }
			   }
			   else AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),0);
		   }
	   }
	   if(mode==3){
		   // Back first closes an open panel. Only when no panel is open does it hide the overlay.
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isBackKey(event.getKeyCode())&&event.getRepeatCount()==0&&isPanelOpen()){
			   closePanel();
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isBackKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(!isPanelOpen()&&overlay.getVisibility()==View.VISIBLE){
				   overlay.setVisibility(View.GONE);
				   progressPanel.setVisibility(View.GONE);
				   headerText.setVisibility(View.GONE);
				   footerText.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_STOP&&event.getRepeatCount()==0
				   &&player!=null&&(player.isPlaying()||player.isLooping()||paused)){
			   if(overlay.getVisibility()==View.VISIBLE){
				   overlay.setVisibility(View.GONE);
				   progressPanel.setVisibility(View.GONE);
				   headerText.setVisibility(View.GONE);
				   footerText.setVisibility(View.GONE);
			   }
			   stopPlayback();
			   return true;
		   }
		   // With no panel open, the first Exit hides the overlay and a second one stops playback.
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isExitKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(!isPanelOpen()){
				   if(overlay.getVisibility()==View.VISIBLE){
					   overlay.setVisibility(View.GONE);
					   progressPanel.setVisibility(View.GONE);
					   headerText.setVisibility(View.GONE);
					   footerText.setVisibility(View.GONE);
					   return true;
				   }
				   stopPlayback();
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PAUSE||event.getKeyCode()==KeyEvent.KEYCODE_P)&&event.getRepeatCount()==0
				   &&player!=null&&(player.isPlaying()||player.isLooping()||paused)){
			   togglePause();
			   if(paused)statusOsd.show(getResources().getString(com.media.FormaTV.R.string.paused));
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isOkKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(overlay.getVisibility()==View.VISIBLE&&!isPanelOpen()){
				   overlay.setVisibility(View.GONE);
				   progressPanel.setVisibility(View.GONE);
				   headerText.setVisibility(View.GONE);
				   footerText.setVisibility(View.GONE);
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isOkKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(overlay.getVisibility()==View.GONE&&!isPanelOpen()){
				   overlay.setVisibility(View.VISIBLE);
				   progressPanel.setVisibility(View.VISIBLE);
				   headerText.setVisibility(View.VISIBLE);
				   footerText.setVisibility(View.VISIBLE);
				   return true;
			   }
		   }
		   // With a panel open, OK is consumed, so it neither toggles the overlay nor reaches the
		   // menu handling below.
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isOkKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   if(isPanelOpen()) return true;
		   }
		   // The player must not be paused, unless it is playing or looping. KEYCODE_P reaches
		   // this only when the pause handler above did not take it, that is, when the player is
		   // neither playing, looping nor paused. It then counts as a backward step.
		   if(event.getAction()==KeyEvent.ACTION_DOWN
				   &&(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_N
				   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT
				   ||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_REWIND||event.getKeyCode()==KeyEvent.KEYCODE_P
				   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS)
				   &&event.getRepeatCount()==0&&!isPanelOpen()
				   &&player!=null&&(player.isPlaying()||player.isLooping()||!paused)){
			   // shift steps pressed within 900 ms are added up; a later press applies them
			   if(lastShiftTime==0L||System.currentTimeMillis()-lastShiftTime<=900L){
				   int step;
				   // Without altFlow, forward keys give +30 s, next +600 s and previous -600 s,
				   // and the rest give -30 s. Under altFlow every key gives -30 s.
				   if((event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD||event.getKeyCode()==KeyEvent.KEYCODE_N
						   ||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT)&&!altFlow) step=30;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_NEXT&&!altFlow) step=600;
				   else if(event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PREVIOUS) step=altFlow?-30:-600;
				   else step=-30;
				   shiftOffset+=step;
				   lastShiftTime=System.currentTimeMillis();
				   shiftHandler.removeMessages(2);
				   shiftHandler.sendEmptyMessageDelayed(2,900L);
				   shiftOsd.show(String.format(STRINGS[19],shiftOffset>0?"+":"-",AppUtils.formatTime(shiftOffset)));
				   if(overlay.getVisibility()==View.GONE) overlay.setVisibility(View.VISIBLE);
				   if(progressPanel.getVisibility()==View.GONE) progressPanel.setVisibility(View.VISIBLE);
				   if(headerText.getVisibility()==View.GONE) headerText.setVisibility(View.VISIBLE);
				   if(footerText.getVisibility()==View.GONE) footerText.setVisibility(View.VISIBLE);
				   // In this mode the position is bounded only below, at zero; there is no upper
				   // clamp.
				   position+=step;
				   if(position<=0) position=0;
				   seeking=true;
				   if(durationOf(player)!=0){
					   durationSeconds=durationOf(player)/1000;
					   int progress=position*1000/durationSeconds;
					   progressBar.setProgress(progress);
					   positionText.setText(AppUtils.formatTime(position));
				   }
				   if(!altFlow) return true;
			   }
			   // Unlike the seek block, this discards the gathered offset instead of adding it to
			   // totalSeek.
			   seeking=false;
			   if(progressUpdater!=null) progressHandler.postDelayed(progressUpdater,1000L);
			   shiftHandler.removeMessages(2);
			   lastShiftTime=0L;
			   shiftOffset=0;
			   return true;
		   }
		   if(event.getAction()==KeyEvent.ACTION_DOWN&&KeyCodes.isAudioKey(event.getKeyCode())&&event.getRepeatCount()==0){
			   Class trackInfoClass=TrackUtils.getInstance().getTrackInfoClass(player);
			   if(trackInfoClass!=null){
				   if(player!=null&&(player.isPlaying()||player.isLooping()||paused)){
					   if(hasMultipleTracks(player)){
						   DialogHolder holder=new DialogHolder();
						   // No current track index is passed here, unlike the live and archive
						   // dialogs.
						   AlertDialog dialog=new VideoTrackDialog(this,this,player,-1,holder).create();
						   holder.setDialog(dialog);
						   dialog.show();
						   return true;
					   }
					   AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.ony_one_track),0);
					   if(altFlow) AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),0);
				   }
			   }
			   else AppUtils.showToast(this,getResources().getString(com.media.FormaTV.R.string.select_audio_track_error),0);
		   }
	   }
	   // Any event the mode blocks did not consume reaches this, in every mode.
	   if(viewMode!=3){
		   // In mode 1 the left key's down event can be taken by onHorizontalKey, but its up event
		   // still arrives here.
		   if(event.getAction()==KeyEvent.ACTION_UP&&(event.getKeyCode()==KeyEvent.KEYCODE_C||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT)
				   &&event.getRepeatCount()==0&&channelsList!=null){
			   ListAdapter adapter=channelsList.getAdapter();
			   if(adapter==null||channelsList.getAdapter().getCount()==0){
				   reloadChannels();
				   return true;
			   }
		   }
		   // prepareMenu runs first. A viewMode other than 1 or 2 consumes the key without opening
		   // anything.
		   if(event.getAction()==KeyEvent.ACTION_UP&&(KeyCodes.isExitKey(event.getKeyCode())||KeyCodes.isOkKey(event.getKeyCode()))
				   &&event.getRepeatCount()==0&&!isMenuVisible()){
			   prepareMenu();
			   switch(viewMode){
			   case 1:
				   openList();
				   if(altFlow) openMenu();
				   return true;
			   case 2:
				   openMenu();
				   return true;
			   default:
				   return true;
			   }
		   }
		   if(event.getAction()==KeyEvent.ACTION_UP&&KeyCodes.isOkKey(event.getKeyCode())&&event.getRepeatCount()==0&&isMenuVisible()){
			   hideMenu();
			   return true;
		   }
		   // OK never gets here while the menu is visible, because the block above hides the menu
		   // first; in practice this is Back.
		   if(event.getAction()==KeyEvent.ACTION_UP&&(KeyCodes.isBackKey(event.getKeyCode())||KeyCodes.isOkKey(event.getKeyCode()))
				   &&event.getRepeatCount()==0&&isMenuVisible()&&player!=null){
			   // A paused player does not count, so Back then goes to the default dispatch.
			   if(player.isPlaying()||player.isLooping()){
				   returnToPlayback();
				   return true;
			   }
		   }
		   if(viewMode==1&&event.getAction()==KeyEvent.ACTION_UP){
			   if(event.getKeyCode()>KeyEvent.KEYCODE_0&&event.getKeyCode()<=KeyEvent.KEYCODE_9&&event.getRepeatCount()==0){
				   onDigitKey(event.getKeyCode());
				   return true;
			   }
		   }
	   }
	// Keys not consumed above, including mute and volume, take the default path.
	return super.dispatchKeyEvent(event);
	}
			}
