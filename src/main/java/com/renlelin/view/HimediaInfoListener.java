/*
 * Forwards MediaPlayer info events to the view's outside info listener, if one is set.
 */
package com.renlelin.view;

import android.media.MediaPlayer;

class HimediaInfoListener implements MediaPlayer.OnInfoListener {
	final HimediaVideoView videoView;

	HimediaInfoListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.media.MediaPlayer.OnInfoListener#onInfo(android.media.MediaPlayer, int, int)
	 */
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (videoView.mOnInfoListener != null)
			videoView.mOnInfoListener.onInfo(mp, what, extra);
		// Returning false reports the event as not handled, whatever the outside listener did.
		return false;
	}
}
