/*
 * Handles keys on a poster in a paged list of ten items per page. focusIndex is the focused
 * position within the page, from 0 to 9, and currentItem is the index across all of pageSubjects.
 * Left and right move both by one within the page. At a page edge they empty itemContainer, step
 * pageOffset and currentPage by one page, update the "current/total 页" label and call loadPage. Up
 * marks the children of group unfocusable and moves focus to pageSelectFrame. The three handled
 * keys return true; other keys and key-ups return false.
 */
package com.renlelin.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.happychildhood.R;

class IntroChildPosterKeyListener implements View.OnKeyListener {

    final IntroChild child;
    final ViewGroup group;

    IntroChildPosterKeyListener(IntroChild introchild, ViewGroup viewgroup) {
        child = introchild;
        group = viewgroup;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        boolean handled;
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    Log.v("IntroChild", "poster left currentFocusItemNum + currentItemNum" + child.focusIndex + " + " + child.currentItem);
                    // Example: focusIndex 3 and currentItem 13 become 2 and 12.
                    if (child.focusIndex > 0) {
                        child.focusIndex -= 1;
                        child.currentItem -= 1;
                        child.itemContainer.getChildAt(child.focusIndex).requestFocus();
                    } else if (child.focusIndex == 0 && child.currentItem != 0) {
                        // move to the last item of the previous page
                        child.currentItem -= 1;
                        // Example: on page 3 with pageOffset 20, currentItem 20 becomes 19,
                        // pageOffset 10 and currentPage 2. focusIndex 9 points at item 19, the
                        // last on page 2.
                        child.focusIndex = 9;
                        child.itemContainer.removeAllViews();
                        child.pageOffset = child.pageOffset - 10;
                        child.currentPage = child.currentPage - 1;
                        child.pageInfo.setText(child.currentPage + "/" + child.totalPages + " 页");
                        child.loadPage(child.pageOffset);
                        if (child.progressBar != null)
                            child.progressBar.setVisibility(View.VISIBLE);
                    }
                    Log.v("IntroChild", "poster left currentFocusItemNum + currentItemNum" + child.focusIndex + " + " + child.currentItem);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Log.v("IntroChild", "poster right currentFocusItemNum + currentItemNum" + child.focusIndex + " + " + child.currentItem);
                    // On a short last page, for example 3 children, focus stops at index 2, and
                    // the branch below needs focusIndex 9, so no new page loads.
                    if (child.focusIndex < child.itemContainer.getChildCount() - 1) {
                        child.focusIndex += 1;
                        child.currentItem += 1;
                        child.itemContainer.getChildAt(child.focusIndex).requestFocus();
                    } else if (child.focusIndex == 9 && child.currentItem != child.pageSubjects.size() - 1) {
                        // move to the first item of the next page
                        child.focusIndex = 0;
                        // Example: on page 2, focusIndex 9 and currentItem 19 become 0 and 20;
                        // pageOffset becomes 2 * 10 = 20 and currentPage 3. loadedSubjects is
                        // cleared before the reload.
                        child.currentItem += 1;
                        IntroChild.loadedSubjects.clear();
                        child.itemContainer.removeAllViews();
                        child.pageOffset = child.currentPage * 10;
                        child.currentPage = child.currentPage + 1;
                        child.pageInfo.setText(child.currentPage + "/" + child.totalPages + " 页");
                        if (child.progressBar != null)
                            child.progressBar.setVisibility(View.VISIBLE);
                        child.loadPage(child.pageOffset);
                    }
                    Log.v("IntroChild", "poster right currentFocusItemNum + currentItemNum" + child.focusIndex + " + " + child.currentItem);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With the children of group unfocusable, the posters in it cannot take focus
                    // back from the page selector.
                    if (group != null && group.getChildCount() != 0) {
                        for (int i = 0; i < group.getChildCount(); i++)
                            group.getChildAt(i).setFocusable(false);

                    }
                    // This is the same page animation the title key listener plays when down is
                    // pressed.
                    Animation animation = AnimationUtils.loadAnimation(child, R.anim.page_anim);
                    child.pageSelectFrame.startAnimation(animation);
                    child.pageSelectFrame.setFocusable(true);
                    child.pageSelectFrame.requestFocus();
                    handled = true;
                    break;
                default:
                    return false;
            }
        else
            return false;
        return handled;
    }
}
