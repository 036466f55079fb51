/*
 * Configures the singleton image loader at application start, which must happen before any
 * displayImage call such as those in ScreenSaver.
 */
package com.dratatix.screenSaver;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application{
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Thread priority 3, one cached size per image in memory, MD5-hashed disk cache names, and
		// last-in-first-out order so the newest display requests load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
}
