/*
 * Camera scan screen: the camera opens once a preview surface exists, either from the resume path
 * or from the surface callback. CaptureHandler then decodes frames and hands results to
 * handleDecodeResult. A result is checked with UiUtil.isLegalToken and, if accepted, forwarded to
 * HttpsActivity, with a login action when the caller passed target login; the screen finishes
 * after any result. onPause stops the handler and closes the camera, and onDestroy releases the
 * timer and beep player. A quiet beep (normal ringer mode only) and a 200 ms vibration mark each
 * result.
 */
package com.lanvelor.platform.phonetoken;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanvelor.phonetoken.common.UiUtil;
import com.lanvelor.phonetoken.zxing.camera.CameraManager;
import com.lanvelor.phonetoken.zxing.decoding.CaptureHandler;
import com.lanvelor.phonetoken.zxing.decoding.InactivityTimer;
import com.lanvelor.phonetoken.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and scans a QR code. A legal code is
 * passed on to HttpsActivity.
 */

public class MipcaActivityCapture extends android.support.v7.a.f implements
        SurfaceHolder.Callback {
    /**
     * Read from the launching intent's target extra; the value login tags the forwarded intent
     * with the login action.
     */
    private String target;
    
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Window features must be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.camera);

        initActionBar();

        // CameraManager is initialised here so getInstance works later in onResume and initCamera.
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        
        target = getIntent().getStringExtra("target");
        // Starts false, so the first onResume registers for surfaceCreated instead of opening the
        // camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    public void initActionBar() {
        android.support.v7.a.a_2 actionBar = f();
        android.support.v7.a.c params = new android.support.v7.a.c(ViewGroup.LayoutParams.MATCH_PARENT,  
                ViewGroup.LayoutParams.MATCH_PARENT,  
                Gravity.CENTER);  
        View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);  
        actionBar.a(actionBarLayout, params);  
        
        actionBar.a(false);
        actionBar.c(false);
        
        actionBar.a(Gravity.CENTER_VERTICAL);
        actionBar.d(true);
        
        ImageButton backButton = (ImageButton) actionBarLayout.findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackButtonListener(this));
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // The push-buffer type is needed for camera preview on older platform versions; newer
            // ones set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Both are passed unchanged to CaptureHandler when initCamera creates one.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns off the beep, while vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped so the next initCamera builds a fresh one.
        if (captureHandler != null) {
            captureHandler.stop();
            captureHandler = null;
        }
        // The camera is released on every pause and reopened on resume.
        CameraManager.getInstance().close();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            // A player exists only if the beep loaded.
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening fails, this says so and returns without a handler, so no decoding starts.
            CameraManager.getInstance().open(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, "相机打开出错，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, "相机打开出错，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only one handler exists at a time; a second initCamera before onPause reuses it.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface.
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns the decoding handler, which is null before the camera opens or after a pause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();

    }

    /**
     * Handler scan result
     * 
     * @param result
     */
    public void handleDecodeResult(com.a.a.l result) {
        // The inactivity timer is reset on each decoded result.
        inactivityTimer.reset();
        playBeepAndVibrate();
        String resultString = result.a();
        // Empty text is reported as a failure and not validated.
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
        	// 验证二维码内容是否合法
        	boolean isLegalToken = UiUtil.isLegalToken(resultString);
        	if(isLegalToken) {
        		Intent resultIntent = new Intent(MipcaActivityCapture.this, HttpsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("result", resultString);
                resultIntent.putExtras(bundle);
                if(target.equals("login")) {
                	resultIntent.setAction("com.phonetoken.login");
                }
                startActivity(resultIntent);
        	} else {
        		Toast.makeText(this, "非法的二维码",Toast.LENGTH_LONG).show();
        	}
        }
        // Finishes for every outcome, so each scan session forwards at most one result.
        MipcaActivityCapture.this.finish();
    }

    private void initBeepSound() {
        // Skipped when beeping is off or a player is already prepared, so repeated resumes reuse
        // one player.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has taken its data source.
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load error the player is dropped, so playBeepAndVibrate skips the sound.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(
            this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
          case android.R.id.home:
            // Up/home simply closes the scanner.
            finish();
            return true;
          default:
            return super.onOptionsItemSelected(item);
        }
    }

    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    private Vector decodeFormats;
    private String characterSet;
    private CaptureHandler captureHandler;

}
