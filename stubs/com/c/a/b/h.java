// Stand-in for the image loader's configuration (com.c.a.b); holds Universal Image Loader's
// ImageLoaderConfiguration, built by j.b().
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {

	final ImageLoaderConfiguration config;

	h(ImageLoaderConfiguration config) {
		this.config = config;
	}
}
