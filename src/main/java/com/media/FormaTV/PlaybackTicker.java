package com.media.FormaTV;

/**
 * The 1-second playback ticker: refreshes the progress and time of the player, counts the
 * elapsed seconds, and redraws the EPG and channel rows once a minute. It reposts itself on the
 * activity's ui handler until cancelled.
 */
class PlaybackTicker implements Runnable {
	final ChannelsActivity activity;
	private boolean cancelled;

	PlaybackTicker(ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The flag keeps a run that was already dequeued when cancel() was called from posting
		// itself again.
		if (cancelled) {
			return;
		}
		ChannelsActivity.updatePlayerStateFor(activity);
		// Fires once every 60 ticks, when the returned count is 59, 119, 179 and so on.
		if (ChannelsActivity.incrementElapsedSeconds(activity) % 60 == 59) {
			ChannelsActivity.updateEpgProgressFor(activity);
			ChannelsActivity.updateChannelsViewFor(activity);
		}
		// The one-second period is counted from the end of this run, so the work done in the run
		// adds to each interval.
		ChannelsActivity.getHandler(activity).postDelayed(this, 1000);
	}

	void cancel() {
		cancelled = true;
		ChannelsActivity.getHandler(activity).removeCallbacks(this);
	}
}
