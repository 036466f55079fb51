/*
 * Passes MediaPlayer completion on to the outside completion listener held by HimediaVideoView, if
 * one is set.
 */
package com.renlelin.view;

import android.media.MediaPlayer;

class HimediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final HimediaVideoView videoView;

	HimediaCompletionListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	public void onCompletion(MediaPlayer mp) {
		if (videoView.mOnCompletionListener != null) {
			// The view's own mMediaPlayer is passed on, not the mp argument.
			videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
		}
	}
	
}
