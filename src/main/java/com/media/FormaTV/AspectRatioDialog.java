/*
 * Builds a cancelable single-choice dialog whose row index is the aspect mode, and hands each
 * click to a one-shot Timer task carrying that index.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.media.FormaTV.service.DialogHolder;
import com.media.FormaTV.utils.OnScreenDisplay;

import java.util.Timer;

/**
 * Single choice over the aspect modes 0..8; the chosen mode goes to the activity's aspect setter.
 */
class AspectRatioDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	private final DialogHolder holder;

	/**
	 * mode is the row checked when the dialog opens, so it has to be a valid index into names.
	 */
	AspectRatioDialog(ChannelsActivity activity, Context context, DialogHolder holder, int mode) {
		super(context);
		this.activity = activity;
		this.holder = holder;
		// the names OnScreenDisplay.showSurfaceMode shows for each mode
		String[] names = new String[] {
				context.getString(R.string.surface_best_fit),
				context.getString(R.string.surface_fit_horizontal),
				context.getString(R.string.surface_fit_vertical),
				context.getString(R.string.surface_fill),
				OnScreenDisplay.getLabel(0),
				OnScreenDisplay.getLabel(3),
				OnScreenDisplay.getLabel(1),
				OnScreenDisplay.getLabel(2),
				context.getString(R.string.surface_original) };
		setCancelable(true);
		// Row order is the mode order: the fifth row, index 4, shows OnScreenDisplay.getLabel(0)
		// and selects mode 4.
		setSingleChoiceItems(names, mode, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// TimeoutTask dismisses the dialog, then applies the mode on the UI thread (AspectModeRunnable)
		Timer timer = new Timer();
		// Each click gets a new Timer, which runs the task once after 200 ms on the Timer's own
		// thread; which is passed on as the mode.
		timer.schedule(new TimeoutTask(this, this.holder, timer, which), 200L);
	}
}
