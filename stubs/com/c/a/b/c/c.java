// Stand-in for the image loader's rounded-corner displayer (com.c.a.b.c); is Universal Image
// Loader's RoundedBitmapDisplayer with the given corner radius in pixels.
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer {

	public c(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
