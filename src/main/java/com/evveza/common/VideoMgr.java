/*
 * A singleton that controls the current VideoView. pauseVideo acts only while the video is
 * playing, and stopVideo ends playback and drops the view.
 */
package com.evveza.common;

import android.widget.VideoView;

public class VideoMgr {
	private static VideoMgr mSharedManager = null;
	private VideoView mVideoView = null;

	public static VideoMgr instance()
	{
		if (mSharedManager == null) {
			mSharedManager = new VideoMgr();
		}

		return mSharedManager;
	}

	public void pauseVideo()
	{
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	public void stopVideo()
	{
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			// Once the reference is cleared, later pauseVideo and stopVideo calls do nothing.
			mVideoView = null;
		}
	}
}
