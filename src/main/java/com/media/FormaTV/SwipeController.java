/*
 * A subclass supplies one action per swipe direction; the Context from construction is kept for
 * those actions to use.
 */
package com.media.FormaTV;

import android.content.Context;

/**
 * Receives the swipes that SwipeGestureListener recognises.
 */
abstract class SwipeController {
	final Context context;

	SwipeController(Context context) {
		this.context = context;
	}

	abstract void onSwipeLeft();

	abstract void onSwipeRight();

	abstract void onSwipeUp();

	abstract void onSwipeDown();
}
