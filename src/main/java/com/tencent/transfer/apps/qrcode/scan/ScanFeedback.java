/*
 * Plays a short beep through the music stream on each play call. The tone generator is created on
 * first use and reused afterwards.
 */
package com.tencent.transfer.apps.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.tencent.wscl.common.PLog;

/**
 * Beeps once when a code has been read, unless the ringer is silent or on vibrate.
 */
public final class ScanFeedback {
    private static final int BEEP_MS = 150;
    private final Activity activity;
    private ToneGenerator tone;

    public ScanFeedback(Activity activity) {
        this.activity = activity;
        // The volume keys on this activity then adjust the music stream that the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void play() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer mode skips the beep; if the audio service is unavailable, the
        // beep is still tried.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            if (tone == null) {
                tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        } catch (RuntimeException e) {
            // ToneGenerator throws a RuntimeException when it cannot be created; the error is
            // logged and the scan goes on without sound.
            PLog.e("ScanFeedback", e.toString());
        }
    }
}
