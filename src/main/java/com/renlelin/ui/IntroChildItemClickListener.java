/*
 * Handles clicks on category spaces. It maps the clicked view's id through spaceIds to an index
 * and takes the matching title id, then hides every title image. If a category list is loaded, it
 * selects that title through selectTitle. Otherwise it shows that title's image, starts its frame
 * animation and shows the progress bar.
 */
package com.renlelin.ui;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class IntroChildItemClickListener implements View.OnClickListener {

    final IntroChild child;

    IntroChildItemClickListener(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public void onClick(View view) {
        Log.v("IntroChild", "spaces recive the click signal");
        int id = view.getId();
        // The view's id must be in spaceIds: indexOf gives -1 otherwise, and titleIds.get(-1)
        // throws.
        int index = child.spaceIds.indexOf(id);
        Log.v("IntroChild", "click NO. is:" + index);
        int titleId = child.titleIds.get(index);
        // animating is set before the repeat check, so a repeated click sets it as well.
        child.animating = true;
        // Clicking the same space again returns before the images are hidden, so the current image
        // stays.
        if (child.lastClickIndex == index)
            return;
        for (ImageView imageView : child.titleViews) {
            imageView.setVisibility(View.GONE);
        }

        if (child.categoryList != null && child.categoryList.size() != 0) {
            child.selectTitle(titleId);
        } else {
            child.clickIndex = index;
            child.lastClickIndex = index;
            ImageView imageView = child.titleViews.get(index);
            imageView.setVisibility(View.VISIBLE);

            // The title's background must be an AnimationDrawable, or the cast throws.
            child.frameAnimation = (AnimationDrawable) imageView.getBackground();
            child.frameAnimation.start();

            child.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
