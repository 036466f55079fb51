/*
 * Turns drags on containerScroll into poster focus and page flips. A down event records
 * touchDownX, a move sets isDragging and records touchMoveX, and on lift the scroll offset is
 * divided by scrollThreshold to pick a poster index, clamped to 0 to 9. After a drag, that poster
 * is focused. If the lift lands near the end the finger moved toward, the next or previous page of
 * ten is loaded, the "current/total 页" label is updated and the page selector entry for the new
 * page takes focus. Every event returns false so the scroll view keeps scrolling.
 */
package com.renlelin.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class IntroChildScrollTouchListener implements View.OnTouchListener {

    final IntroChild child;

    IntroChildScrollTouchListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        child.focusState = child.focusDefault;
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_UP:
                // scrollThreshold must be non-zero. Example: scrollX 1250 with threshold 250 gives
                // index 5.
                int index = child.containerScroll.getScrollX() / child.scrollThreshold;
                if (index >= 10)
                    index = 9;
                else if (index <= 0)
                    index = 0;
                // Only a touch that included a move counts; a plain tap skips focusing and paging.
                if (child.isDragging) {
                    if (index < child.itemContainer.getChildCount()) {
                        View poster = child.itemContainer.getChildAt(index);
                        poster.requestFocus();
                    }
                    // The finger ended left of where it began, so the content scrolled toward its
                    // right end.
                    if (child.touchMoveX < child.touchDownX) {
                        // swiped towards the right end: load the next page
                        if (index > child.itemContainer.getChildCount() - 3 && child.currentPage < child.totalPages) {
                            child.focusIndex = 0;
                            IntroChild.loadedSubjects.clear();
                            child.itemContainer.removeAllViews();
                            // Example: on page 2, pageOffset becomes 20 and currentPage 3.
                            child.pageOffset = child.currentPage * 10;
                            child.focusIndex = 0;
                            child.currentPage = child.currentPage + 1;
                            Log.v("IntroChild", "往右滑---------------->currentPage" + child.currentPage);
                            child.pageInfo.setText(child.currentPage + "/" + child.totalPages + " 页");
                            child.itemContainer.removeAllViews();
                            child.loadPage(child.pageOffset);
                            if (child.progressBar != null)
                                child.progressBar.setVisibility(View.VISIBLE);
                            // Pages count from 1, so the new page's selector entry is child
                            // currentPage - 1.
                            child.pageSelectGroup.getChildAt(child.currentPage - 1).requestFocus();
                        }
                    } else if (index <= 3 && child.currentPage > 1) {
                        // swiped towards the left end: load the previous page
                        child.focusIndex = 9;
                        IntroChild.loadedSubjects.clear();
                        child.itemContainer.removeAllViews();
                        child.pageOffset = child.pageOffset - 10;
                        child.currentPage = child.currentPage - 1;
                        Log.v("IntroChild", "往左滑---------------->currentPage" + child.currentPage);
                        child.pageInfo.setText(child.currentPage + "/" + child.totalPages + " 页");
                        child.loadPage(child.pageOffset);
                        if (child.progressBar != null)
                            child.progressBar.setVisibility(View.VISIBLE);
                        child.pageSelectGroup.getChildAt(child.currentPage - 1).requestFocus();
                    }
                    // Clearing the flag lets the next down event record a new start position.
                    child.isDragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                child.isDragging = true;
                child.touchMoveX = (int) motionevent.getX();
                break;

            case MotionEvent.ACTION_DOWN:
                // A down event during a drag keeps the earlier start x.
                if (child.isDragging)
                    break;
                child.touchDownX = (int) motionevent.getX();
                break;

            default:
                return false;
        }
        return false;
    }
}
