/*
 * Relays MediaPlayer buffering progress to HimediaVideoView. It stores the percentage in the view
 * before calling any outside listener the view holds.
 */
package com.renlelin.view;

import android.media.MediaPlayer;

class HimediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final HimediaVideoView videoView;

	HimediaBufferingListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate (android.media.MediaPlayer, int)
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percentage is stored even with no outside listener, so the view keeps the latest
		// value.
		videoView.mCurrentBufferPercentage = percent;
		if (videoView.mOnBufferingUpdateListener != null)
			videoView.mOnBufferingUpdateListener.onBufferingUpdate(mp, videoView.mCurrentBufferPercentage);

	}
}
