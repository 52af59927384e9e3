/*
 * Waits 100 ms on the thread that runs it and then dismisses the helper's PopupWindow; if the wait
 * is interrupted, it logs the error and leaves the popup open.
 */
package com.media.FormaTV;

class DismissPopupRunnable implements Runnable
{
	final PopupHelper popup;
	DismissPopupRunnable(PopupHelper popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void run()
	{
		try 
		{
			Thread.sleep(100);
			popup.popup.dismiss();
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
}
