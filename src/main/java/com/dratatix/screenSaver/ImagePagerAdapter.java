/*
 * Feeds the ScreenSaver's prebuilt imageViews to a ViewPager, one view per page, and makes every
 * page close the screensaver when tapped. Returning POSITION_NONE from getItemPosition makes the
 * pager rebuild all pages whenever refresh calls notifyDataSetChanged, so changes to imageViews
 * show up.
 */
package com.dratatix.screenSaver;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImagePagerAdapter extends PagerAdapter {
	final ScreenSaver screenSaver;

	ImagePagerAdapter(ScreenSaver screenSaver) {
		this.screenSaver = screenSaver;
	}

	@Override
	public int getCount() {
		return screenSaver.imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity.
		container.addView(screenSaver.imageViews.get(position),
				0);
		ImageView view = screenSaver.imageViews.get(position);
		// A new listener is attached each time the page is instantiated.
		view.setOnClickListener(new PagerClickListener(this));
		return screenSaver.imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	void refresh() {
		notifyDataSetChanged();
	}
}
