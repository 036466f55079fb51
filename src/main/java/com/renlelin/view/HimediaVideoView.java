/*
 * Video view on a SurfaceView. It stores a path and a surface, and openVideo starts preparing only
 * when a path, a surface holder and a player all exist, so whichever event supplies the last
 * missing piece calls it again. setVideoPath clears any pending start and seek before opening.
 * start either starts a prepared player or records the request in mStartWhenPrepared. release and
 * stopPlayback free the player and set it to null; in this class only reloadVideo creates a new
 * one.
 */
package com.renlelin.view;

import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * Video view on a SurfaceView: the Himedia* listeners do the work of the player and the surface,
 * this class holds their state and opens the player once a surface and a path are there.
 */
public class HimediaVideoView extends SurfaceView {

	static final String TAG = "HimediaVideoView";

	private String mPath;
	SurfaceHolder mSurfaceHolder = null;
	MediaPlayer mMediaPlayer = null;
	MediaController mMediaController;
	boolean mIsPrepared;
	boolean mStartWhenPrepared;
	int mSeekWhenPrepared;
	int mVideoWidth;
	int mVideoHeight;
	int mCurrentBufferPercentage;
	MediaPlayer.OnPreparedListener mOnPreparedListener;
	MediaPlayer.OnCompletionListener mOnCompletionListener;
	MediaPlayer.OnErrorListener mOnErrorListener;
	MediaPlayer.OnInfoListener mOnInfoListener;
	MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

	public HimediaVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new HimediaSurfaceCallback(this));
	}

	public void setVideoPath(String path) {
		mPath = path;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		openVideo();
	}

	void openVideo() {
		// not ready for playback just yet, will try again when the surface or the path comes
		// (a released player comes back with the next surface, see HimediaSurfaceCallback)
		if (mPath == null || mSurfaceHolder == null || mMediaPlayer == null)
			return;
		try {
			// Reset puts the player back in the idle state that setDataSource requires, so a
			// player that was used before can be reopened.
			mMediaPlayer.reset();
			// Stays false until something outside this method sets it, so start called in between
			// only records the request.
			mIsPrepared = false;
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setOnPreparedListener(new HimediaPreparedListener(this));
			mMediaPlayer.setOnVideoSizeChangedListener(new HimediaVideoSizeListener(this));
			mMediaPlayer.setOnCompletionListener(new HimediaCompletionListener(this));
			mMediaPlayer.setOnErrorListener(new HimediaErrorListener(this));
			mMediaPlayer.setOnInfoListener(new HimediaInfoListener(this));
			mMediaPlayer.setOnSeekCompleteListener(new HimediaSeekListener(this));
			mMediaPlayer.setOnBufferingUpdateListener(new HimediaBufferingListener(this));
			mMediaPlayer.setDataSource(mPath);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
		} catch (IOException ex) {
			Log.w(TAG, "Unable to open content: " + mPath, ex);
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + mPath, ex);
		}
	}

	void reloadVideo() {
		mMediaPlayer = new MediaPlayer();
		openVideo();
	}

	/*
	 * release the media player in any state; clearing the target state also drops a pending
	 * start
	 */
	void release(boolean cleartargetstate) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mIsPrepared = false;
			// stopPlayback passes true, so a start issued before preparation is forgotten; false
			// keeps that request for when a new player is opened.
			if (cleartargetstate)
				mStartWhenPrepared = false;
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void start() {
		// Both checks are needed: after release the player is null, and before preparation it
		// cannot start.
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
	}

	public void stopPlayback() {
		release(true);
	}
}
