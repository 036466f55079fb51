/*
 * Fills the static loadedSubjects list with the next page of subjects from pageSubjects, up to ten
 * starting at startNumber. It then posts message 61 so introHandler draws them. itemOffset records
 * where the page starts. The remaining count picks the case: fewer than ten copies all that
 * remain, none copies nothing, and ten or more copies exactly ten.
 */
package com.renlelin.ui;

import android.util.Log;

class IntroChildDisplayDataRunnable implements Runnable {

    final int startNumber;
    final IntroChild child;

    IntroChildDisplayDataRunnable(IntroChild introchild, int startNumber) {
        child = introchild;
        this.startNumber = startNumber;
    }

    @Override
    public void run() {

        // The list is cleared first, so a null or empty pageSubjects leaves it empty and no
        // message is sent.
        IntroChild.loadedSubjects.clear();
        if (child.pageSubjects != null && child.pageSubjects.size() != 0) {
            Log.v("IntroChild", "getDisplayData-------------->Childlist_Info.size() startNumber" + child.pageSubjects.size() + " " + startNumber);
            int remainingSubjects = child.pageSubjects.size() - startNumber;
            child.itemOffset = startNumber;

            // Example: size 23, startNumber 20, remaining 3, so items 20 to 22 are copied and
            // pageOffset becomes 20.
            if (remainingSubjects > 0 && remainingSubjects < 10) {
                IntroChild.loadedSubjects.clear();
                for (int n = startNumber; n < child.pageSubjects.size(); n++)
                    IntroChild.loadedSubjects.add(child.pageSubjects.get(n));

                child.pageOffset = child.pageSubjects.size() - remainingSubjects;
                Log.v("IntroChild", "------加载全部剩余数据-------");
                // Removing a pending 61 leaves at most one draw request queued.
                if (child.introHandler.hasMessages(61))
                    child.introHandler.removeMessages(61);
                child.introHandler.sendEmptyMessage(61);
            } else if (remainingSubjects <= 10 && remainingSubjects != 10) {
                Log.v("IntroChild", "------无数据可加载-------");
            } else {
                // Example: size 23, startNumber 10, so items 10 to 19 are copied; pageOffset is
                // left unchanged on this path.
                IntroChild.loadedSubjects.clear();
                for (int x = startNumber; x < startNumber + 10; x++)
                    IntroChild.loadedSubjects.add(child.pageSubjects.get(x));

                Log.v("IntroChild", "------加载其中10个数据-------");
                if (child.introHandler.hasMessages(61))
                    child.introHandler.removeMessages(61);
                child.introHandler.sendEmptyMessage(61);
            }
        }
    }
}
