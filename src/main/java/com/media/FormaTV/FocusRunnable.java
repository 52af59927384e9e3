package com.media.FormaTV;

class FocusRunnable implements Runnable {
	
	final MenuFocusPoster target;
	
	@Override
	public void run()
	{
	    MenuDialog.getSettingsButton(target.owner).requestFocus();
	}
	
	FocusRunnable(MenuFocusPoster refreshRunnable)
	{
		target = refreshRunnable;
	}

}
