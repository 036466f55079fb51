/*
 * Ties the playback surface's lifecycle to HimediaVideoView. Creation stores the holder and
 * reopens or reloads the video. A size change applies a pending seek. Destruction drops the
 * holder, hides the controller and releases the player.
 */
package com.renlelin.view;

import android.view.SurfaceHolder;

class HimediaSurfaceCallback implements SurfaceHolder.Callback {
			final HimediaVideoView videoView;
			HimediaSurfaceCallback(HimediaVideoView videoView){
				super();
				this.videoView = videoView;
			}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// The pending seek runs only when the player exists, is prepared and the surface matches
		// the video size.
		if (videoView.mMediaPlayer != null && videoView.mIsPrepared && videoView.mVideoWidth == w && videoView.mVideoHeight == h) {
			if (videoView.mSeekWhenPrepared != 0) {
				videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
				videoView.mSeekWhenPrepared = 0;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder )
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is stored first, so openVideo and reloadVideo can use it.
		videoView.mSurfaceHolder = holder;
		if (videoView.mMediaPlayer != null) {
			videoView.mMediaPlayer.setDisplay(videoView.mSurfaceHolder);
			// An existing player gets the new surface before the video is opened again.
			videoView.openVideo();
		} else {
			videoView.reloadVideo();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view. SurfaceHolder)
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// after we return from this we can't use the surface any more
		videoView.mSurfaceHolder = null;
		// The controller is hidden before release.
		if (videoView.mMediaController != null)
			videoView.mMediaController.hide();
		videoView.release(true);
	}
	
}
