/*
 * Keeps one title image visible and animating as focus moves between the title images of an
 * IntroChild. Gaining focus shows the view, starts its frame animation and records its position in
 * titleIds. Losing focus hides the view; during an animation or a down press the clickIndex title
 * is shown in its place. The listener reads and writes IntroChild's fields directly, so it shares
 * that object's state.
 */
package com.renlelin.ui;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * 控制焦点监听事件类
 * 当焦点改变时，获取焦点的控件执行动画方法，而失去焦点的控件被隐藏。
 */
class IntroChildFocusListener implements View.OnFocusChangeListener{
	final IntroChild introChild;
	IntroChildFocusListener(IntroChild introChild){
		super();
		this.introChild = introChild;
	}
	
	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		 // The old focusIndex is saved before any branch runs, including focus loss.
		 introChild.prevFocusIndex=introChild.focusIndex;
		 Log.v("IntroChild", "----------------anims focuse listener +hasFocus+:"+hasFocus+"isDownpressed:"+introChild.downPressed+"type:"+introChild.type);
		 if(hasFocus){
		        final ImageView imageView = (ImageView) v;
		        // The background must be an AnimationDrawable, or this cast throws.
		        introChild.frameAnimation = (AnimationDrawable) imageView.getBackground();
		        if (introChild.frameAnimation != null) {
		        	imageView.setVisibility(View.VISIBLE);
		            introChild.frameAnimation.start();
		        }
			    // For example, a view whose id sits third in titleIds gives animFocusIndex 2.
			    int id = v.getId();
					// animFocusIndex becomes -1 when the view's id is not in titleIds.
					introChild.animFocusIndex = introChild.titleIds.indexOf(id);
		}
		 else{
			 // Losing focus always hides this view; while animating or down-pressed, the
			 // clickIndex title is shown instead.
			 if(introChild.animating||introChild.downPressed)
			{
				 v.setVisibility(View.GONE);
				 
				 // clickIndex must be a valid index into titleViews.
				 introChild.titleViews.get(introChild.clickIndex).setVisibility(View.VISIBLE);
				 ImageView imageView = introChild.titleViews.get(introChild.clickIndex);
				 introChild.frameAnimation = (AnimationDrawable) imageView.getBackground();
				 // Starting and then stopping at once leaves the clickIndex animation stopped
				 // rather than running.
				 introChild.frameAnimation.start();
				 introChild.frameAnimation.stop();
			 }
			 
			 else{
				 v.setVisibility(View.GONE);
			 }
		 }
		}
};
