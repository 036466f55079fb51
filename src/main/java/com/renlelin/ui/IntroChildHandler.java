/*
 * Main-thread dispatcher for the subject page's load sequence. Message 60 starts either the
 * category load or the subject load. 321 stores the parsed categories and goes straight on to load
 * the selected category's subjects. 320 builds the paging and loads the first page, 61 renders the
 * loaded page, and 404 stops the spinner and shows a toast. Unknown codes are ignored.
 */
package com.renlelin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Runs on the main looper and handles the subject page's loading steps: categories, subjects,
 * pages and the feed timeout.
 */
class IntroChildHandler extends Handler {

    final IntroChild child;

    IntroChildHandler(IntroChild introchild) {
        super(Looper.getMainLooper());
        child = introchild;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 60: // end of onCreate
                // With a category feed the tabs are loaded first, else the subject feed directly.
                if (child.leftLink != null && child.leftLink.length() != 0)
                    child.loadCategories();
                else if (child.link != null)
                    child.loadSubjects(child.link);
                break;

            case 321: // categories parsed
                Log.v("IntroChild", "recive msg categories parsed");
                Bundle bundle = message.getData();
                child.categoryList = (ArrayList) bundle.getSerializable("classAgeInfos");
                // Reads the tab at clickIndex, so the category list must be non-empty and
                // clickIndex must be within its range, or get throws.
                child.loadSubjects(child.categoryList.get(child.clickIndex).getLink());
                break;

            case 320: // subjects parsed, also sent on failure
                child.updatePageInfo();
                child.addPageButtons();
                child.loadPage(0);
                // The spinner is hidden here only when there is nothing to show; otherwise this
                // case leaves it visible.
                if (child.pageSubjects == null || child.pageSubjects.size() == 0)
                    child.progressBar.setVisibility(View.INVISIBLE);
                break;

            case 61: // a page is ready in loadedSubjects
                // loadedSubjects is static on IntroChild, so every instance shares it.
                child.renderSubjects(IntroChild.loadedSubjects, true);
                break;

            case 404: // FeedLoader's 10 s timeout
                child.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(child.getApplicationContext(),
                        "当前网络速度较慢，请稍后再试", Toast.LENGTH_SHORT).show();
                break;

            default:
                return;
        }
    }
}
