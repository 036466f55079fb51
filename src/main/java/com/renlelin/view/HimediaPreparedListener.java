/*
 * Finishes setup once the MediaPlayer is prepared. It marks the view as prepared, notifies the
 * outside listener and stores the video size. It then applies any pending seek and start the view
 * recorded earlier.
 */
package com.renlelin.view;

import android.media.MediaPlayer;
import android.util.Log;

class HimediaPreparedListener implements MediaPlayer.OnPreparedListener {
	final HimediaVideoView videoView;

	HimediaPreparedListener(HimediaVideoView videoView) {
		super();
		this.videoView = videoView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media .MediaPlayer)
	 */
	public void onPrepared(MediaPlayer mp) {
		
		Log.e(HimediaVideoView.TAG, "-------onPrepared start----------------");
		// mIsPrepared is set first, so code run by the outside listener already sees the player as
		// prepared.
		videoView.mIsPrepared = true;
		if (videoView.mOnPreparedListener != null)
			videoView.mOnPreparedListener.onPrepared(videoView.mMediaPlayer);
		videoView.mVideoWidth = mp.getVideoWidth();
		videoView.mVideoHeight = mp.getVideoHeight();
		Log.i(HimediaVideoView.TAG, "------------------------------>mVideoWidth:" + videoView.mVideoWidth + " mVideoHeight:" + videoView.mVideoHeight);
		// A zero width or height skips setFixedSize; the pending seek and start below still run.
		if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
			Log.i(HimediaVideoView.TAG, "------------------------->mStartWhenPrepared:" + videoView.mStartWhenPrepared + " mSeekWhenPrepared:" + videoView.mSeekWhenPrepared);
			if (videoView.mSeekWhenPrepared != 0) {
				videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
				// Clearing the pending seek makes it happen once. For example, mSeekWhenPrepared
				// 5000 gives seekTo(5000), then 0, so the check at the later seek block fails.
				videoView.mSeekWhenPrepared = 0;
			}
			if (videoView.mStartWhenPrepared) {
				videoView.mMediaPlayer.start();
				// Clearing the flag stops the later start block from starting the player again.
				videoView.mStartWhenPrepared = false;
			}
		}
		if (videoView.mSeekWhenPrepared != 0) {
			videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
			videoView.mSeekWhenPrepared = 0;
		}
		if (videoView.mStartWhenPrepared) {
			videoView.mMediaPlayer.start();
			videoView.mStartWhenPrepared = false;
		}
		Log.e(HimediaVideoView.TAG, "-------onPrepared end----------------");
	}

}
