/*
 * Worker body for one item: runs the player's feed loader on the stored link in mode 4, on
 * whatever thread runs this.
 */
package com.renlelin.ui;

class VideoPlayLoadRunnable implements Runnable {

    final VideoPlayChild child;
    final String link;

    VideoPlayLoadRunnable(VideoPlayChild videoPlayChild, String link) {
        child = videoPlayChild;
        this.link = link;
    }

    @Override
    public void run() {
        // Mode 4 posts 504 to the handler; a fetch that fails leaves the 404 timeout to fire.
        child.playLoader.load(link, 4);
    }
}
