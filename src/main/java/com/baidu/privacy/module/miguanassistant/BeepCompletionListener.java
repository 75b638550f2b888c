/*
 * Rewinds the beep MediaPlayer to its start each time playback completes, so the next start() call
 * plays the sound from the beginning.
 */
package com.baidu.privacy.module.miguanassistant;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureFragment fragment;

    BeepCompletionListener(CaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }

}
