package com.media.FormaTV;

import com.media.FormaTV.service.DataService;

import java.util.Timer;
import java.util.TimerTask;

class DismissGroupsTask extends TimerTask
{
	final ChannelStartCallback owner;
	final Timer timer;
  	final DataService service;    

	DismissGroupsTask(ChannelStartCallback owner, DataService serv, Timer timer)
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
