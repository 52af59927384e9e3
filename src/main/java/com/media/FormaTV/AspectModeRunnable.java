/*
 * Applies the aspect mode held by a TimeoutTask to the activity of that task's AspectRatioDialog,
 * passing true as the third argument.
 */
package com.media.FormaTV;

class AspectModeRunnable implements Runnable
{
    final TimeoutTask task;
    
    AspectModeRunnable(final TimeoutTask task) {
        super();
        this.task = task;
    }
    
    @Override
    public void run() {
        ChannelsActivity.setAspectModeFor(this.task.aspectDialog.activity, this.task.mode, true);
    }
}
