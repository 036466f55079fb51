package com.renlelin.view;

import android.media.MediaPlayer;

class HimediaVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final HimediaVideoView videoView;

	HimediaVideoSizeListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.media.MediaPlayer.OnVideoSizeChangedListener#onVideoSizeChanged (android.media.MediaPlayer, int, int)
	 */
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}
	
}
