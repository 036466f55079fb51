/*
 * Turns a page-button click into a page load. Pages hold ten items, so page 3 gives pageOffset (3
 * - 1) * 10 = 20, and that offset is also the current item. The shared loaded list and the poster
 * views are cleared before loading so the old page does not stay on screen.
 */
package com.renlelin.ui;

import android.view.View;

/**
 * Click on a page button (tag = 1-based page): loads that page.
 */
class IntroChildPageClickListener implements View.OnClickListener {

    final IntroChild child;

    IntroChildPageClickListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public void onClick(View view) {
        int page = (Integer) view.getTag();
        child.currentPage = page;
        child.pageOffset = (page - 1) * 10;
        child.focusIndex = 0;
        child.currentItem = child.pageOffset;
        IntroChild.loadedSubjects.clear();
        child.itemContainer.removeAllViews();
        child.pageInfo.setText(child.currentPage + "/" + child.totalPages + " 页");
        if (child.progressBar != null)
            child.progressBar.setVisibility(View.VISIBLE);
        child.loadPage(child.pageOffset);
    }
}
