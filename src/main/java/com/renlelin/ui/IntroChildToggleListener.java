/*
 * Toggles the page list's visibility. When the list opens, focus moves to the button of the
 * current page, so currentPage 2 selects child index 1; closing the list leaves focus where it is.
 */
package com.renlelin.ui;

import android.view.View;

/**
 * Click on the page-select frame: shows or hides the page buttons.
 */
class IntroChildToggleListener implements View.OnClickListener {

    final IntroChild child;

    IntroChildToggleListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public void onClick(View view) {
        if (child.pageListScroll.getVisibility() == View.VISIBLE) {
            child.pageListScroll.setVisibility(View.INVISIBLE);
        } else {
            child.pageListScroll.setVisibility(View.VISIBLE);
            // Page buttons are 0-based children, pages 1-based; with no pages there is no button.
            View pageButton = child.pageSelectGroup.getChildAt(child.currentPage - 1);
            if (pageButton != null)
                pageButton.requestFocus();
        }
    }
}
