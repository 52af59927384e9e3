package com.media.FormaTV;

class ChannelShowRunnable implements Runnable
{
    final TimeoutTask task;
    
    ChannelShowRunnable(final TimeoutTask task) {
        super();
        this.task = task;
    }
    
    @Override
    public void run() {
        ChannelsActivity.setCurrentGroupFor(this.task.aspectDialog.activity, this.task.mode, true);
    }
}
