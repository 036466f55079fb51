package com.renlelin.ui;

import android.util.Log;
import android.view.View;

/**
 * 点击监听：执行被点击控件对应的动画
 */
class IntroChildClickListener implements View.OnClickListener {
	final IntroChild introChild;
	IntroChildClickListener(IntroChild introChild){
		super();
		this.introChild = introChild;
	}

	@Override
	public void onClick(View v) {
		Log.v("IntroChild","anims clik listener+focus:"+introChild.getCurrentFocus());
		// Only the view id is passed; selectTitle decides which animation runs.
		introChild.selectTitle(v.getId());
	}
};
