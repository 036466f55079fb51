// Stand-in for the image loader's display options (com.c.a.b); holds Universal Image Loader's
// DisplayImageOptions, built by f.c().
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
