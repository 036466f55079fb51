/*
 * Acts only on key-down events on the page-select frame; key-up events and any unlisted key return
 * false so normal handling continues. Up clears the page-select flag and focuses the current tab.
 * Down makes every poster focusable and focuses the one at focusIndex. Centre and enter click the
 * frame.
 */
package com.renlelin.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on the page-select frame: up to the selected tab, down to the posters, centre toggles the
 * page buttons.
 */
class IntroChildKeyListener implements View.OnKeyListener {

    final IntroChild child;

    IntroChildKeyListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Pages without tabs (type 4) leave the key to the default path.
                if (child.titleViews.size() == 0)
                    return false;
                child.pageSelectFocused = false;
                child.titleViews.get(child.clickIndex).requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Posters are made focusable first, because requestFocus does nothing on a view
                // that cannot take focus.
                for (int i = 0; i < child.itemContainer.getChildCount(); i++)
                    child.itemContainer.getChildAt(i).setFocusable(true);
                View poster = child.itemContainer.getChildAt(child.focusIndex);
                if (poster != null)
                    poster.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                view.performClick();
                return true;
            default:
                return false;
        }
    }
}
