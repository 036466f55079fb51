/*
 * Reacts to focus changes on a poster. On gain, it records the poster's tag as currentItem,
 * scrolls the pages to it, grows group with the small_big animation and shows the highlighted
 * frame. On loss, it shrinks group with big_small and restores the plain frame.
 */
package com.renlelin.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.happychildhood.R;

class IntroChildPosterFocusListener implements View.OnFocusChangeListener {

    final IntroChild child;
    final ViewGroup group;
    final FrameLayout frame;

    IntroChildPosterFocusListener(IntroChild introchild, ViewGroup viewgroup, FrameLayout framelayout) {
        child = introchild;
        group = viewgroup;
        frame = framelayout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        child.focusState = child.focusDefault;
        if (hasFocus) {
            // The poster's tag must be an Integer, or this cast throws a ClassCastException.
            child.currentItem = (Integer) view.getTag();
            Log.v("IntroChild", "poster get focus");
            // scrollPages receives the same tag index that currentItem now holds.
            child.scrollPages((Integer) view.getTag());
            Animation animation = AnimationUtils.loadAnimation(child.getApplicationContext(), R.anim.small_big);
            group.startAnimation(animation);
            frame.setBackgroundDrawable( child.getResources().getDrawable(R.drawable.frame_h));
        } else {
            Animation animation1 = AnimationUtils.loadAnimation(child.getApplicationContext(), R.anim.big_small);
            group.startAnimation(animation1);
            frame.setBackgroundDrawable(child.getResources().getDrawable(R.drawable.frame));
        }
    }
}
