package com.media.FormaTV;

class FocusRunnable implements Runnable {
	
	final ListRefreshRunnable target;
	
	@Override
	public void run()
	{
	    MenuDialog.getSettingsButton(target.owner).requestFocus();
	}
	
	FocusRunnable(ListRefreshRunnable refreshRunnable)
	{
		target = refreshRunnable;
	}

}
