/*
 * The scan screen calls openDriver with its surface, then requestPreviewFrame each time it wants a
 * frame, then stopPreview and closeDriver. camera, cameraResolution and previewing are the state
 * these calls share. requestPreviewFrame does nothing until openDriver has set previewing, and
 * each request sets a one-shot callback, so at most one frame reaches the handler per request.
 */
package com.lanvelor.phonetoken.scanner.camera;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview on the scan screen's surface and hands single preview
 * frames to a handler. The scan screen is portrait, so the preview is turned by 90 degrees while
 * the frames stay in the camera's landscape orientation.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private final Point screenResolution;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Application application) {
        // Kept in the camera's landscape orientation: x is the longer side of the screen.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // Example: a portrait display of 1080 x 1920 gives (1920, 1080), the orientation in which
        // the camera lists its preview sizes.
        screenResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera, picks the preview size nearest to the screen's shape and starts the
     * preview on the holder's surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // An already open camera is reused, so a second openDriver only reapplies the
            // parameters and restarts the preview.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findPreviewSize(parameters.getSupportedPreviewSizes());
        // Without a supported size list the camera keeps its default preview size.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is used only where supported; otherwise the camera's default
        // focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Read back from the camera rather than from size, so the frame dimensions given to the
        // decoder match what it uses, the default size included.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(previewSize.width, previewSize.height);

        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    // The supported size whose width to height ratio is closest to the screen's; the larger one
    // when two are as close.
    private Camera.Size findPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        float screenRatio = (float) screenResolution.x / screenResolution.y;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // Example for a 1920 x 1080 screen (ratio 1.777): 640 x 480 differs by 0.444, 1280 x
            // 720 and 1920 x 1080 both by 0, and the tie goes to 1920 x 1080 as the larger area.
            // The first size is always taken, so a non-empty list never gives null.
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void stopPreview() {
        // The previewing flag makes a second call do nothing and keeps requestPreviewFrame from
        // setting callbacks on a stopped preview.
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            // Stop, release, then clear camera, so isOpen reports false and the next openDriver
            // opens afresh.
            camera.release();
            camera = null;
        }
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /**
     * Asks for the next preview frame. It arrives at handler as message what, with the frame's
     * width and height (landscape) in arg1 and arg2 and its NV21 bytes in obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // The Point passed is the one current at request time; a later openDriver makes a new
            // Point and leaves this one as it is.
            camera.setOneShotPreviewCallback(new FrameCallback(handler, what, cameraResolution));
        }
    }

    private static final class FrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int what;
        private final Point resolution;

        FrameCallback(Handler handler, int what, Point resolution) {
            this.handler = handler;
            this.what = what;
            this.resolution = resolution;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
        }
    }
}
