/*
 * Reads the clicked view's Integer tag, stores it as pendingIndex with isSubjectClicked set, and
 * then asks HomeActivity to open that menu item straight away.
 */
package com.renlelin.ui;

import android.view.View;

/**
 * A subject's click: keeps its tag so that a click before the menu arrived is opened once it does.
 */
class TagClickListener implements View.OnClickListener {

    final HomeActivity home;

    TagClickListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        home.pendingIndex = tag;
        home.isSubjectClicked = true;
        home.openMenuItem(tag);
    }
}
