/*
 * Resets focusState and plays the item at currentItem, which the poster focus listener sets from
 * the focused poster's tag.
 */
package com.renlelin.ui;

import android.view.View;

class IntroChildPlayClickListener implements View.OnClickListener {

    final IntroChild child;

    IntroChildPlayClickListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public void onClick(View view) {
        child.focusState = child.focusDefault;
        child.playVideo(child.currentItem);
    }
}
