/*
 * When the finger lifts, focuses the poster at the strip's scroll offset so key focus matches what
 * touch scrolled to. Returns false so the scroll view still handles the touch.
 */
package com.renlelin.ui;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchFocusListener implements View.OnTouchListener {

    final HomeActivity home;

    HomeTouchFocusListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                System.out.println("----count--num--left--" + home.subjectScroll.getScrollX() / home.itemWidth);
                // itemWidth must be non-zero. Example: scrollX 750 and itemWidth 300 give 2, so
                // child 3 is focused; scrollX 1800 gives 6, clamped to child 6.
                int scrolledPosters = home.subjectScroll.getScrollX() / home.itemWidth;
                // focus the poster under the scroll position, clamped to the first six
                home.subjectContainer.getChildAt(scrolledPosters >= 5 ? 5 + 1 : scrolledPosters <= 0 ? 0 + 1 : scrolledPosters + 1).requestFocus();
            // ACTION_UP falls through to here, so every event returns false.
            default:
                return false;
        }
    }
}
