/*
 * Closes the screensaver when any page image is tapped.
 */
package com.dratatix.screenSaver;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
	final ImagePagerAdapter adapter;

	PagerClickListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		adapter.screenSaver.close();
	}
}
