/*
 * Two threads share the scan: this handler sits on the main looper and only sequences, while
 * DecodeHandler on its own HandlerThread rotates, crops and decodes. Messages run camera to
 * DecodeHandler (DECODE) to this handler (DECODE_SUCCEEDED or DECODE_FAILED), and a failure asks
 * for the next frame, so at most one frame is in flight. Construction starts the loop at once, so
 * the camera preview must already be running. The running flag, cleared on success or by
 * quitSynchronously, ends it.
 */
package com.lanvelor.phonetoken.scanner.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvelor.platform.phonetoken.scanlogin.CaptureActivity;

/**
 * Runs the scan: asks the camera for one preview frame at a time, decodes it on a decode thread
 * and asks for the next frame until one holds a QR code. That result goes to
 * CaptureActivity.handleDecode on the main thread, and no further frames are asked for.
 */
public final class CaptureHandler extends Handler {

    /**
     * DECODE goes to the decode thread; the other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running;

    /**
     * decodeMode is the caller's choice of code kinds (768 = 0x300: one-dimensional codes and QR
     * codes). The scan login accepts only QR codes, so only those are read.
     */
    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        // Bound to the main looper whatever thread builds it, so handleDecode and the next frame
        // request always run on the main thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this);
        running = true;
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        // Results that arrive after a success or after quitSynchronously are dropped here.
        if (!running) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                running = false;
                // The decode thread attaches no Bundle, so getData returns a new empty one.
                activity.handleDecode((Result) message.obj, message.getData());
                break;
            case DECODE_FAILED:
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread and drops the results still queued; waits at most
     * half a second for a decode in progress.
     */
    public void quitSynchronously() {
        // running goes false first so a result that slips past removeMessages is still ignored;
        // the preview stops before the thread quits, so requestPreviewFrame can ask for no new
        // frame.
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // join gives up after 500 ms even if a decode is still running; that late result then
            // meets running false.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Nothing to do: the queued results are dropped below either way.
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * Decodes on the decode thread. The frame is turned upright as the portrait screen shows it,
     * then cut to the activity's framing rect (scaled from the screen to the frame); the whole
     * frame is read while there is no rect.
     */
    private static final class DecodeHandler extends Handler {
        private final CaptureHandler captureHandler;
        private final QRCodeReader reader = new QRCodeReader();

        DecodeHandler(Looper looper, CaptureHandler captureHandler) {
            super(looper);
            this.captureHandler = captureHandler;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != DECODE) {
                return;
            }
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;

            // Only the luminance plane (the first width * height bytes of NV21) is needed.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the luminance 90 degrees clockwise: source (x, y) lands at row x,
                    // column height - 1 - y. Example with width 4, height 2: (0, 0) goes to index
                    // 1, the top right of the 2-wide result.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int frameWidth = height;
            int frameHeight = width;

            Rect crop = new Rect(0, 0, frameWidth, frameHeight);
            Rect rect = captureHandler.activity.getFramingRect();
            if (rect != null) {
                // The activity's rect is in a (screen y) x (screen x) space.
                Point screen = captureHandler.cameraManager.getScreenResolution();
                // Multiplying before dividing keeps int precision. Example: screen (1920, 1080)
                // and a 1280 x 720 frame give frameWidth 720 and frameHeight 1280, so a rect left
                // of 270 becomes 180 and a top of 480 becomes 320.
                Rect scaled = new Rect(rect.left * frameWidth / screen.y, rect.top * frameHeight / screen.x,
                        rect.right * frameWidth / screen.y, rect.bottom * frameHeight / screen.x);
                // intersect clips scaled to the frame; a rect wholly outside it leaves crop as the
                // whole frame.
                if (scaled.intersect(crop)) {
                    crop = scaled;
                }
            }

            // false: the cropped luminance is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, frameWidth, frameHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            Result result = null;
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No QR code in this frame.
            } finally {
                // Reset whether decoding worked or not, so each frame starts from a fresh reader
                // state.
                reader.reset();
            }

            if (result != null) {
                Message.obtain(captureHandler, DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(captureHandler, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
