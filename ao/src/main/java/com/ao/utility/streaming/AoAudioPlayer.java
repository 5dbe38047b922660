package com.ao.utility.streaming;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sounds from raw resources (shutter, timer, record start and stop), one at a time.
 */
public class AoAudioPlayer {
    private final Context mContext;
    private MediaPlayer mPlayer = null;

    public AoAudioPlayer(Context context) {
        mContext = context;
    }

    public void createAoAudioPlayer(int rawRes) {
        // The previous sound is released first, so only one plays and no player is left open.
        stop();
        // create gives null when the resource can't be played; then nothing plays.
        mPlayer = MediaPlayer.create(mContext, rawRes);
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(mp -> stop());
            mPlayer.start();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
