/*
 * Keeps the DialogHolder passed at construction for the builder's whole life; getTarget reads it
 * back so whatever handles a choice can hand that same holder to a subclass's onOptionSelected.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;

import com.media.FormaTV.service.DialogHolder;

/**
 * A builder of radio options whose buttons carry a String value as tag (RadioButtonClickListener);
 * subclasses apply the chosen value, like AudioTrackDialog does with a track.
 */
abstract class RadioOptionsHandler extends AlertDialog.Builder {
	private final DialogHolder target;

	RadioOptionsHandler(Context context, DialogHolder target) {
		super(context);
		this.target = target;
	}

	static DialogHolder getTarget(RadioOptionsHandler handler) {
		return handler.target;
	}

	abstract void onOptionSelected(DialogHolder target, String value);
}
