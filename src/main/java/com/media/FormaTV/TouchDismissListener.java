/*
 * Touch listener that dismisses the helper's popup when a touch lands outside it (ACTION_OUTSIDE)
 * and consumes that event. Any other touch returns false and passes through.
 */
package com.media.FormaTV;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener
{
    final PopupHelper helper;
    
    TouchDismissListener(final PopupHelper helper) {
        super();
        this.helper = helper;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.helper.popup.dismiss();
            return true;
        }
        return false;
    }
}
