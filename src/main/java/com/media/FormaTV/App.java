/*
 * Prepares process-wide state once at application start: the shared drawable cache is loaded, and
 * the image loader singleton is initialised with two worker threads before any screen can use it.
 */
package com.media.FormaTV;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
	@Override
    public void onCreate() {
        super.onCreate();
        DrawableCache.getInstance().loadDrawables(
                getApplicationContext()
        );

        // init image loader library ImageLoader
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(2)
                .build());
    }
}
