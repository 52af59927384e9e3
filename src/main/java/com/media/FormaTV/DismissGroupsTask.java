package com.media.FormaTV;

import com.media.FormaTV.service.DialogHolder;

import java.util.Timer;
import java.util.TimerTask;

class DismissGroupsTask extends TimerTask
{
	final ChannelStartCallback owner;
	final Timer timer;
  	final DialogHolder service;    

	DismissGroupsTask(ChannelStartCallback owner, DialogHolder serv, Timer timer)
	{
		this.owner = owner;
		this.service = serv;
		this.timer = timer;
	}	

        @Override
        public void run() 
        {
            if (service.getDialog() != null)
            {
                service.getDialog().dismiss();
            }
            timer.cancel();
        }
}
