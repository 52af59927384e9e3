/*
 * Turns fling events into swipe callbacks on its owner. A fling counts only when its travel along
 * the dominant axis is more than minDistance pixels and its speed on that axis is more than
 * minVelocity.
 */
package com.media.FormaTV;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SwipeController owner;
	private int minVelocity = 100;
	private int minDistance = 100;
	
	public SwipeGestureListener(SwipeController owner) {
		this.owner = owner;
		
		// Converts 200 dp to pixels with rounding: at densityDpi 320, 200 * 320 / 160 + 0.5 =
		// 400.5, which truncates to 400 px.
		minDistance = (int)(200f * owner.context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT + 0.5);	// min 200 dp
	}
	
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	boolean legacyMode = AppUtils.legacyMode;
    	
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Horizontal wins when |dx| > |dy|. A horizontal fling that is too short or too slow
            // returns at once and is never tried as vertical.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > minDistance && Math.abs(velocityX) > minVelocity) {
                    if (diffX > 0) {
                        owner.onSwipeRight();
                        if(!legacyMode)
                        	return false;
                    }
                    owner.onSwipeLeft();
                    if(!legacyMode)
                    	return false;
                } else {
                    return false;
                }
            }
            // Screen y grows downward, so a positive diffY is a swipe down. Exceptions such as a
            // null start event are printed and swallowed, and the method returns false.
            if (Math.abs(diffY) > minDistance && Math.abs(velocityY) > minVelocity) {
                if (diffY > 0) {
                    owner.onSwipeDown();
                    if(!legacyMode)
                    	return false;
                }
                owner.onSwipeUp();
                return false;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        return false;
    }
}
