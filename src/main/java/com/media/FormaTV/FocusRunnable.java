package com.media.FormaTV;

class FocusRunnable implements Runnable {
	
	final MenuFocusPoster target;
	
	@Override
	public void run()
	{
	    MenuDialog.getSettingsButton(target.dialog).requestFocus();
	}
	
	FocusRunnable(MenuFocusPoster refreshRunnable)
	{
		target = refreshRunnable;
	}

}
