/*
 * Moves focus among the title images on key presses. animFocusIndex is the index into titleViews;
 * left and right change it by one and stop at either end without wrapping. Down moves focus to
 * pageSelectFrame with the page animation and records this in pageSelectFocused. Key-ups, and
 * every key while type is 4, are not handled and return false.
 */
package com.renlelin.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.happychildhood.R;

class IntroChildAnimKeyListener implements View.OnKeyListener {

    final IntroChild child;

    IntroChildAnimKeyListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Log.e("IntroChild", "----------------anims key listener:" + child.type);
        // Any key reaching this view resets focusState to focusDefault.
        child.focusState = child.focusDefault;
         if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && child.type != 4) {
            int size = child.titleViews.size();
            ImageView title;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // Example with 5 titles: left at index 0 and right at index 4 are consumed and
                    // focus stays put.
                    if (child.animFocusIndex != 0) {
                        child.animFocusIndex--;
                        title = child.titleViews.get(child.animFocusIndex);
                        // The title is made visible and focusable first, because requestFocus
                        // fails on hidden or unfocusable views.
                        title.setVisibility(View.VISIBLE);
                        title.setFocusable(true);
                        title.requestFocus();
                    }
                    Log.v("IntroChild", "key right animFocusSerialNumber:" + child.animFocusIndex);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // At the last title the key is still consumed and focus stays.
                    if (child.animFocusIndex != size - 1) {
                        child.animFocusIndex++;
                        title = child.titleViews.get(child.animFocusIndex);
                        title.setVisibility(View.VISIBLE);
                        title.setFocusable(true);
                        title.requestFocus();
                    }
                    Log.v("IntroChild", "key right animFocusSerialNumber:" + child.animFocusIndex);
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    Log.e("IntroChild", "anims recive signal KEYCODE_DPAD_DOWN" + child.clickIndex);
                    child.pageSelectFocused = true;
                    // The activity serves as the Context for loading the animation.
                    Animation animation = AnimationUtils.loadAnimation(child, R.anim.page_anim);
                    child.pageSelectFrame.startAnimation(animation);
                    // The frame is made focusable just before the request, because requestFocus
                    // fails on an unfocusable view.
                    child.pageSelectFrame.setFocusable(true);
                    child.pageSelectFrame.requestFocus();
                    return true;
                default:
                    // Other keys return false so they reach the system.
                    return false;
            }
        }
        return false;
    }
}
