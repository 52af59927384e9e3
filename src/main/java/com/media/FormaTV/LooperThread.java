/*
 * Runnable that turns its running thread into a looper thread. It prepares a Looper, keeps a
 * reference to it, and blocks in loop until that Looper is quit.
 */
package com.media.FormaTV;

import android.os.Looper;

class LooperThread implements Runnable
{
    private Looper looper;
    final LoginActivity activity;
    
    LooperThread(final LoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        this.looper = Looper.myLooper();
        Looper.loop();
        this.looper.quit();
    }
}
