/*
 * Forwards seek completion from the MediaPlayer to the view's outside seek listener, if one is
 * set.
 */
package com.renlelin.view;

import android.media.MediaPlayer;

class HimediaSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final HimediaVideoView videoView;

	HimediaSeekListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.media.MediaPlayer.OnSeekCompleteListener#onSeekComplete(android .media.MediaPlayer)
	 */
	public void onSeekComplete(MediaPlayer mp) {
		if (videoView.mOnSeekCompleteListener != null) {
			videoView.mOnSeekCompleteListener.onSeekComplete(mp);
		}
	}
}
