/*
 * Handles remote-control keys on the home subject strip and the back key. Posters sit at child
 * indexes 1 to count-2 of subjectContainer and carry zero-based numeric tags, so child 0 and the
 * last child are not posters. currentPage holds the child index of the focused poster. Left and
 * right move that index by one and wrap at the ends. Back must be pressed twice: the first press
 * only prompts.
 */
package com.renlelin.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.happychildhood.R;

class HomeKeyListener implements View.OnKeyListener {

    final HomeActivity home;

    HomeKeyListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public boolean onKey(View view, int keycode, KeyEvent keyevent) {
        // Any key resets focusMark to focusDefault.
        home.focusMark = home.focusDefault;
        int count = home.subjectContainer.getChildCount();
        int posterCount = count - 2;
        // The focused child must carry a numeric tag. If findFocus returns null or the tag is not
        // a number, this line throws.
        int currentPosition = Integer.parseInt(home.subjectContainer.findFocus().getTag().toString());
        // Key-up events fall through and return false.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
            switch (keycode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (currentPosition == 0) {
                        // wrap around to the last poster
                        home.currentPage = posterCount;
                        // Example: count 8 gives 6 posters with tags 0 to 5 at children 1 to 6.
                        // Left on tag 0 focuses child 6 and sets currentPage to 6.
                        View lastPoster = home.subjectContainer.getChildAt(count - 2);
                        home.subjectScroll.smoothScrollTo((int) lastPoster.getX(), 0);
                        lastPoster.requestFocus();
                        return true;
                    }
                    // currentPage is moved before the focus request because it names the child to
                    // focus; 0 passed to slideSubject marks a move left.
                    home.currentPage--;
                    home.subjectContainer.getChildAt(home.currentPage).requestFocus();
                    home.slideSubject(home.subjectContainer.findFocus(), 0);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // With 6 posters, right on tag 5 wraps to child 1 and scrolls to the stored
                    // firstScrollX.
                    if (currentPosition == posterCount - 1) {
                        // wrap around to the first poster
                        home.currentPage = 1;
                        View firstPoster = home.subjectContainer.getChildAt(1);
                        home.subjectScroll.smoothScrollTo(home.firstScrollX, 0);
                        Log.e("HomeActivity", "smoothScrollTo " + home.firstScrollX);
                        firstPoster.requestFocus();
                        return true;
                    }
                    home.currentPage++;
                    home.subjectContainer.getChildAt(home.currentPage).requestFocus();
                    home.slideSubject(home.subjectContainer.findFocus(), 1);
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    home.focusMark = home.focusDefault;
                    // The first back press only prompts and sets backPressedOnce. A second press while
                    // it is still true finishes the activity.
                    if (!home.backPressedOnce) {
                        home.showToast(home.getResources().getString(R.string.surebackapp), 1);
                        home.backPressedOnce = true;
                        home.scheduleBackPressReset();
                        return true;
                    }
                    home.finish();
                    return true;
                default:
                    // Other keys return false so the system handles them.
                    return false;
            }
        return false;
    }
}
