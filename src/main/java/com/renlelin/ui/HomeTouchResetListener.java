/*
 * On any touch, resets focusMark to focusDefault and returns false so the view still processes the
 * touch.
 */
package com.renlelin.ui;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchResetListener implements View.OnTouchListener {

    final HomeActivity home;

    HomeTouchResetListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        home.focusMark = home.focusDefault;
        return false;
    }
}
