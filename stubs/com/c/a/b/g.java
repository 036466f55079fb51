// Stand-in for the image loader singleton (com.c.a.b); hands on to Universal Image Loader's
// ImageLoader.getInstance(): a() getInstance, a(config) init, a(uri, view, options) displayImage.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g {

	private static final g instance = new g();

	private final ImageLoader loader = ImageLoader.getInstance();

	public static g a() {
		return instance;
	}

	public void a(h config) {
		loader.init(config.config);
	}

	public void a(String uri, ImageView view, d_2 options) {
		loader.displayImage(uri, view, options.options);
	}
}
