/*
 * Consumes only key-down of the down arrow: it hides the page list and moves focus to the poster
 * at focusIndex when one exists. Every other key or action returns false and goes on to default
 * handling.
 */
package com.renlelin.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a page button: down hides the page buttons and returns to the posters.
 */
class IntroChildRadioKeyListener implements View.OnKeyListener {

    final IntroChild child;

    IntroChildRadioKeyListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            child.pageListScroll.setVisibility(View.INVISIBLE);
            // The posters may still be loading after a page click.
            View poster = child.itemContainer.getChildAt(child.focusIndex);
            if (poster != null)
                poster.requestFocus();
            return true;
        }
        return false;
    }
}
