/*
 * Plays a video file through MediaPlayer into an OpenGL surface drawn by AofRenderer, and reports
 * playback time to a SeekbarCallback. The constructor wires the player listeners, hands the
 * renderer's SurfaceTexture to the player as its output, and starts asynchronous preparation. Once
 * the player is prepared, playback begins and a Handler task polls the position every 100 ms.
 * Seek, pause and play requests act on the same player; stop and the error listener release it and
 * set it to null, and the null checks then skip most player work. View position, scale and mode
 * changes are queued to the GL thread and followed by requestRender.
 */
package com.fenveno.playbackview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.aoflibrary.IAofExpander;

import java.util.Locale;

public class ExpansionView extends GLSurfaceView {
	/**
	 * Last position chosen by adujstExpModePos. It is returned to callers and overwritten on each
	 * adjustment.
	 */
	private PointF mPF = new PointF(0.0f, 0.0f);
	private AofRenderer mRenderer = null;
	private MediaPlayer mMediaPlayer = null;
	private MediaController mMediaCtrl = null;
	private SeekbarCallback mCallback = null;
	/**
	 * Percentage from the last user drag, kept for stoptrackingtouch.
	 */
	private int m_nSeekPos = 0;
	/**
	 * Set only by pause and cleared only by play. While it is true the seekbar is not redrawn, and
	 * play may restart the player.
	 */
	private boolean mIsPause = false;
	private Handler mHandler = new Handler();
	private final String LOG_TAG = "[CommonApp]" + ExpansionView.class.getName();
	/**
	 * Set once progress reaches 100, so that DrawSeekBar keeps showing the full duration.
	 */
	private boolean mIsReachEnd = false;
	public interface SeekbarCallback {
		public void setTotalduration(String duration);
		public void setCurrentduration(String duration);
		public void setprogress(int progress);
		public void sendstop();
		public void showProgressDialog();
		public void hideProgressDialog();
		public void bufferReady2ShowOSD();
	};
	/**
	 * Pushes the total time, the current time and the progress to the callback, then reposts
	 * itself to run again 100 ms later.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (mMediaPlayer != null) {
				long totalDuration = mMediaPlayer.getDuration();
				long currentDuration = mMediaPlayer.getCurrentPosition();
				mCallback.setTotalduration(milliSecondsToTimer(totalDuration));
				mCallback.setCurrentduration(milliSecondsToTimer(currentDuration));
				DrawSeekBar();
			} else {
				if (!mIsPause) {
					mHandler.removeCallbacks(mUpdateTimeTask);
					mCallback.setTotalduration("00:00");
					mCallback.setCurrentduration("00:00");
				}
			}
			mHandler.postDelayed(this, 100);
		}
	};
	public ExpansionView(Context context, String path, int mode, PointF chosenPt, SeekbarCallback cb, float fAspectRatio) {
		super(context);
		// With the constant 0 the first case runs, so an OpenGL ES 2.0 context is requested.
		// GLSurfaceView needs this call before setRenderer.
		switch (0)
		{
		case 0:
			this.setEGLContextClientVersion(2);
			break;

		case 1:
			this.setEGLContextClientVersion(1);
			break;
		}
		mIsReachEnd = false;
		mCallback = cb;
		if (null == mMediaPlayer) {
			mMediaPlayer = new MediaPlayer();
			// After an error the player is reset and released, and the stop is reported here rather
			// than through the completion listener.
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mMediaPlayer.reset();
					mMediaPlayer.release();
					mMediaPlayer = null;
					mHandler.removeCallbacks(mUpdateTimeTask);
					mCallback.sendstop();
					return true;
				}
			});
		} else {
			mMediaPlayer.reset();
		}
		mMediaCtrl = new MediaController(context);
		// When preparation finishes, the buffering dialog is hidden and playback starts. The
		// update task is then queued behind one extra Handler post rather than run inside this
		// callback.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mCallback.hideProgressDialog();
				mp.start();
				mHandler.post(new Runnable() {
					public void run() {
						mHandler.post(mUpdateTimeTask);
					}
				});
			}
		});
		
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// The duration is read before stop, because stop releases the player and sets the
				// field to null.
				long totalDuration = mMediaPlayer.getDuration();
				Log.d(LOG_TAG, "----on completion----");
				mCallback.setprogress(100);
				mCallback.setCurrentduration(milliSecondsToTimer(totalDuration));
				stop();
				mCallback.sendstop();
			}
		});
		
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.d("TAG", "what:"+what+" extra:"+extra);
				if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					Log.d("TAG", "MEDIA_INFO_BUFFERING_START");
					mCallback.showProgressDialog();
                } else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Log.d("TAG", "MEDIA_INFO_BUFFERING_END");
                    mCallback.hideProgressDialog();
                }
				// Returning false leaves the info event marked as not handled.
				return false;
			}
		});
		
		mRenderer = new AofRenderer(mMediaPlayer, mode, new AofRenderer.Callback() {
			
			@Override
			public void onSurfaceCreated(final MediaPlayer player, SurfaceTexture mSTexture) {
				try {
					Surface mSurface = new Surface(mSTexture); 
					
					if(player != null) {
						player.setSurface(mSurface);
						mSurface.release();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, fAspectRatio);
		
		setRenderer(mRenderer);
		try {
			mMediaPlayer.setDataSource(path);
			// Preparation runs in the background and ends in the prepared listener. If either call
			// here throws, the exception is swallowed and playback never starts.
			mMediaPlayer.prepareAsync();
		} catch(Exception ex) {

		}
	}

	public ExpansionView(Context context, String path, int mode, SeekbarCallback cb, float fAspectRatio){
		this(context, path, mode, null, cb, fAspectRatio);
	}

	/**
	 * The renderer change and the position adjustment run later on the GL thread. The returned
	 * point therefore still holds the values from the previous adjustment.
	 */
	public PointF setRoundInversedX(final boolean bInversed, final float AngleX, final float AngleY, final int ExpMode) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if(mRenderer != null) {
					mRenderer.setRoundInversed(bInversed);
					adujstExpModePos(AngleX, AngleY, ExpMode);
				}
			}
		});

		requestRender();

		return mPF;
	}

	/**
	 * Takes the limits from the renderer, then fits the angles to them. X wraps to the opposite
	 * edge in modes 1 and 6 and is clamped otherwise, while Y is always clamped. With X limits of
	 * 0 to 360, an X of 370 becomes 0 in mode 1 and 360 in other modes.
	 */
	public PointF adujstExpModePos(final float AngleX, final float AngleY, final int ExpMode){
		float NewX = AngleX;
		float NewY = AngleY;
		boolean bIsRoundType = false;
		// Modes 1 and 6 wrap around horizontally instead of clamping
		if((ExpMode == 1)
				|| (ExpMode == 6)){
			bIsRoundType = true;
		}	
		IAofExpander.LimitPos PosX = new IAofExpander.LimitPos();
		IAofExpander.LimitPos PosY = new IAofExpander.LimitPos();
		getLimitedPos(PosX, PosY);

		// Update the original point and postion
		if(NewX < PosX.min){
			if(bIsRoundType){
				NewX = PosX.max;
			}else{
				NewX = PosX.min;
			}
		}else if(NewX > PosX.max){
			if(bIsRoundType){
				NewX = PosX.min;
			}else{
				NewX = PosX.max;
			}
		}
		if(NewY < PosY.min){
			NewY = PosY.min;
		}else if(NewY > PosY.max){
			NewY = PosY.max;
		}

		// Queues the fitted position to the renderer and records it in mPF for the caller.
		setViewPosition(NewX, NewY);
		mPF.x = NewX;
		mPF.y = NewY;
		return mPF;
	}

	public void captureBitmap() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.captureBitmap(getContext(), mHandler);
			}
		});
	}

	/**
	 * Fills the two limit objects in place from the renderer.
	 */
	public void getLimitedPos(IAofExpander.LimitPos PosX, IAofExpander.LimitPos PosY){
		mRenderer.getLimitedPos(PosX, PosY);
	}

	public void DrawSeekBar() {
		int progress;

		if (mIsPause) {
			return;
		}
		if (mIsReachEnd) {
			// Playback reached the end: show the full duration
			int duration = mMediaPlayer.getDuration();
			mCallback.setCurrentduration(milliSecondsToTimer(duration));
			return;
		}
		if (null != mMediaPlayer) {
			int duration = mMediaPlayer.getDuration();
			int current = mMediaPlayer.getCurrentPosition();
			if (duration == 0)
				return;

			// Integer percentage: 45,000 ms played of 90,000 ms gives 50.
			progress = (current * 100) / duration;
			mCallback.setprogress(progress);
			if (progress == 100) {
				mIsReachEnd = true;
				mCallback.setCurrentduration(milliSecondsToTimer(duration));
			} else {
				mIsReachEnd = false;
			}
		}
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds, and shows hours only when nonzero. For
	 * example, 3,725,000 gives 01:02:05 and 65,000 gives 01:05. Locale.US keeps the digits ASCII.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		int hours = (int)(milliseconds / (1000 * 60 * 60));
		int minutes = (int)(milliseconds  % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds  % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		// Add hours if there
		String finalTimerString = "";
		if (hours > 0) {
			finalTimerString += String.format(Locale.US, "%02d", hours) + ":";
		}

		// Prepending 0 to seconds and minutes if they are less than 10
		finalTimerString += String.format(Locale.US, "%02d", minutes) + ":";
		finalTimerString += String.format(Locale.US, "%02d", seconds);

		// return timer string
		return finalTimerString;
	}

	public void showCtrl() {
		mMediaCtrl.show();
	}

	/**
	 * Releases the player. Later calls see null and skip it, and the polling task is removed so it
	 * stops reading the player.
	 */
	public void stop() {
		if(mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			if (mHandler != null) {
				mHandler.removeCallbacks(mUpdateTimeTask);
			}
		}
	}

	public void setViewPosition(final float x, final float y) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.setViewPosition(x, y);
			}});
		requestRender();
	}

	public void setScale(final float scale) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.setScale(scale);
			}});
		requestRender();

	}

	public void setmode(final int argmode) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				mRenderer.setmode(argmode);
			}});
		requestRender();
	}

	/**
	 * Only user drags seek. The percentage becomes a position in the media: 25 of 200,000 ms seeks
	 * to 50,000 ms, shown as 00:50. Without a player, or with a zero duration, the bar is reset to
	 * 0.
	 */
	public void progresschanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			m_nSeekPos = progress;
			if (null != mMediaPlayer && 0 != mMediaPlayer.getDuration()) {
				int duration = mMediaPlayer.getDuration();
				int seekPosition = (m_nSeekPos * duration) / 100;
				mMediaPlayer.seekTo(seekPosition);
				mCallback.setCurrentduration(milliSecondsToTimer(seekPosition));
				Log.i(LOG_TAG, "progresschanged() show duration:" + seekPosition);
			} else {
				mCallback.setprogress(0);
			}
		}
	}

	public void stoptrackingtouch(SeekBar seekbar) {
		// when finishing input ,use m_nSeekPos to know which percentage to seek
		// Do not use progress, as it may not have received the progress change message for optimizing the performance
		if (null != mMediaPlayer && 0 != mMediaPlayer.getDuration()) {
			int duration = mMediaPlayer.getDuration();
			int seekPosition = (m_nSeekPos * duration) / 100;
			mMediaPlayer.seekTo(seekPosition);
			mCallback.setCurrentduration(milliSecondsToTimer(seekPosition));
			Log.i(LOG_TAG, "stoptrackingtouch() show duration:" + seekPosition);
		} else {
			mCallback.setprogress(0);
		}
	}
	
	/**
	 * Only a playing player is paused, so mIsPause marks a pause that play can undo.
	 */
	public void pause() {
		if(mMediaPlayer != null) {			
			if(mMediaPlayer.isPlaying()) {
				mIsPause = true;
				mMediaPlayer.pause();
			}
		}
	}
	
	/**
	 * Resumes only after pause, and does not start a player that was never paused.
	 */
	public void play() {
		if(mMediaPlayer != null) {			
			if(mIsPause) {
				mMediaPlayer.start();
				mIsPause = false;
			}
		}
		
	}
	
	/**
	 * Seeks to the start and plays, without changing mIsPause.
	 */
	public void replay() {
		if(mMediaPlayer != null) {			
			mMediaPlayer.seekTo(0);
			mMediaPlayer.start();
		}
		
	}
	
	public void removeRunnable() {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	public void setEisMargin(float marginTop, float marginBottom) {
		mRenderer.setEisMargin(marginTop, marginBottom);
	}
	
	/**
	 * Returns the current playback position in milliseconds, or 0 once the player is gone.
	 */
	public int GetCurrentPlayerDuration() {
		if (null != mMediaPlayer) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	public void SetVideoSeekTo(final int nPosition)
	{
		if (null != mMediaPlayer )
			mMediaPlayer.seekTo(nPosition);
	}
}
