// Stand-in for the ad SDK's banner (com.adsmogo.adview.AdsMogoLayout): an empty layout that is never
// attached and shows no ads.
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoLayoutPosition;

public class AdsMogoLayout extends FrameLayout {

	public AdsMogoLayout(Activity activity, String appKey, AdsMogoLayoutPosition position, int type, boolean expressMode) {
		super(activity);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
	}
}
