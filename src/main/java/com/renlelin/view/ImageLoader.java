package com.renlelin.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

public class ImageLoader {
	private static Context loaderContext;
	public a.a.a.a_2 loader;
	private static ImageLoader instance = null;
	
	/**
	 * 单例model
	 * @return
	 */
	public static ImageLoader getInstance(){
		if(instance == null){
			instance = new ImageLoader();
		}
		return instance;
	}
	
	/**
	 * 加载图片
	 * @param img 目标View
	 * @param img2 未使用
	 * @param url 获取图片的url
	 * @param context 上下文
	 * @param w 仅用于日志输出
	 */
	public static void loadImage(ImageView img,ImageView img2,String url,Context context,int w) {
		// Must be set before getInstance, because the constructor reads loaderContext on first
		// creation; later contexts do not change the existing loader.
		loaderContext = context;
		getInstance();
		Log.i("test-----------------", w + "");
		instance.loader.a(img,url);
	}
	
	
	/**
	 * 创建并配置图片加载器，缓存目录为应用文件目录
	 */
	public ImageLoader() {
		loader = a.a.a.a_2.a(loaderContext);
		loader.b(6);
		loader.a(loaderContext.getFilesDir().toString());
		// 20*1024*1024 = 20971520.
		loader.a(20*1024*1024);
		loader.a(true);
	}
}
