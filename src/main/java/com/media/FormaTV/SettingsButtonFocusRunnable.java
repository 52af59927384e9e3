package com.media.FormaTV;

class SettingsButtonFocusRunnable implements Runnable {
	
	final ListRefreshRunnable target;
	
	@Override
	public void run()
	{
	    MenuDialog.getSettingsButton(target.owner).requestFocus();
	}
	
	SettingsButtonFocusRunnable(ListRefreshRunnable refreshRunnable)
	{
		target = refreshRunnable;
	}

}
