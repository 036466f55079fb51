package com.renlelin.view;

import android.media.MediaPlayer;
import android.util.Log;

class HimediaErrorListener implements MediaPlayer.OnErrorListener {
	final HimediaVideoView videoView;

	HimediaErrorListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;

	}
/*
 * (non-Javadoc)
 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
 */
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		Log.e(HimediaVideoView.TAG, "errorwaht:" + framework_err + "sec:" + impl_err);
		if (videoView.mOnErrorListener != null) {
			// A client returning true marks the error handled; false or no client falls through to
			// the window check.
			if (videoView.mOnErrorListener.onError(videoView.mMediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}
		// unhandled while attached to a window: let the player report completion
		return videoView.getWindowToken() == null;
	}
}
