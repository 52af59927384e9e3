/*
 * TimerTask that dismisses the dialog held by dialogHolder, if there is one, and then cancels its
 * own Timer.
 */
package com.media.FormaTV;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;
import java.util.TimerTask;

class DismissGroupsTask extends TimerTask
{
	final ChannelStartCallback owner;
	final Timer timer;
  	final DialogHolder dialogHolder;    

	DismissGroupsTask(ChannelStartCallback owner, DialogHolder dialogHolder, Timer timer)
	{
		this.owner = owner;
		this.dialogHolder = dialogHolder;
		this.timer = timer;
	}	

        @Override
        public void run() 
        {
            if (dialogHolder.getDialog() != null)
            {
                dialogHolder.getDialog().dismiss();
            }
            // Cancelling from inside a task lets this run finish but stops any later runs on that
            // timer.
            timer.cancel();
        }
}
