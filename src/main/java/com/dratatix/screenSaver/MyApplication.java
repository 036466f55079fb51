package com.dratatix.screenSaver;

import android.app.Application;

public class MyApplication extends Application{
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Runs before any activity, so this setup happens before ScreenSaver's calls.
		com.c.a.b.h config = new com.c.a.b.j(getApplicationContext()).a(3).a().a(new com.c.a.a.a.b.c())
				.a(com.c.a.b.a.j.LIFO).b();
		com.c.a.b.g.a().a(config);
	}
	
}
