/*
 * Moves focus to the settings button of the MenuDialog held by the given MenuFocusPoster.
 */
package com.media.FormaTV;

class SettingsButtonFocusRunnable implements Runnable {
	
	final MenuFocusPoster target;
	
	@Override
	public void run()
	{
	    MenuDialog.getSettingsButton(target.dialog).requestFocus();
	}
	
	SettingsButtonFocusRunnable(MenuFocusPoster poster)
	{
		target = poster;
	}

}
