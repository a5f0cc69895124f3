/*
 * Scan feedback with one native resource: the tone generator, held between beeps and freed by
 * close, while the vibrator service is fetched from the activity on each beep.
 */
package com.lanvelor.phonetoken.scanner.camera;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates briefly when a code has been read.
 */
public final class BeepManager {

    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public void playBeep() {
        // Built on first use and again after close().
        if (toneGenerator == null) {
            // Volume 50 on ToneGenerator's 0 to 100 scale, played on the music stream so the media
            // volume applies.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Tone and vibration run together: startTone returns at once and the tone stops by itself
        // after BEEP_MS.
        vibrator.vibrate(VIBRATE_MS);
    }

    public void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
