/*
 * Drives the QR scan-login flow under Robolectric. The main page's popup starts CaptureActivity,
 * and openScanner fires the surface callbacks so the camera comes up. showCode then feeds NV21
 * frames carrying a QR code, and a recognised code leads to ScanLoginActivity, whose confirm
 * reaches the TokenServer from AppTestSupport. Other tests cover a refused host, the idle timeout,
 * a token the server refuses, cancel, a camera that cannot open and the back button. openScanner
 * must run before showCode, which needs the camera already previewing.
 */
package com.lanvelor.platform.phonetoken.scanlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.AppTestSupport;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.mainpage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import standin.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {
    /**
     * The same server the app talks to; the first test reads its record of confirmed codes.
     */
    private TokenServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /** Opens the scanner and lets its surface come up, as the window does on a device. */
    private CaptureActivity openScanner(Intent intent) {
        CaptureActivity scanner = AppTestSupport.open(intent);
        SurfaceView surface = scanner.findViewById(R.id.scan_capture_surface);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake surface never calls its callbacks itself, so every registered callback is told
        // the surface exists. That is where the scanner is expected to start the camera, which
        // showCode checks is previewing.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** Shows the previewing camera a blank frame, then a QR code holding text: NV21 frames of the camera's size. */
    private void showCode(CaptureActivity scanner, String text) throws Exception {
        // Read by reflection from the CameraManager's private field named camera; renaming that
        // field breaks this helper.
        Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so width ×
        // height × 3 / 2 bytes; a 640×480 preview gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // A blank white frame goes first, so the code only appears on a later frame. The clone
        // keeps this frame unchanged while the same array is drawn on below.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        // Centres the 200-pixel code: at 640×480, left = 220 and top = 140. The preview must be at
        // least 200 pixels each way, or the indices fall outside the frame.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only dark modules are written, as luminance 0, into the first plane at row
                    // top + y. The white left around them serves as the quiet zone.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scanFromMainThenConfirmOnce() throws Exception {
        // Registers the account with the server and returns its token; the scanner intent must
        // carry it as currentUser's account.
        String token = AppTestSupport.bind("nobody", "nobody123");
        MainActivity main = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("Login_Without_GuestureLock"));
        main.findViewById(R.id.imagebutton_user).performClick();
        // The user button shows a popup window, taken from Robolectric's latest popup so its items
        // can be clicked.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the entrust notifications keep GET answers 5 s: each confirm must still reach the server
        popup.findViewById(R.id.popup_notifi).performClick();
        // The notification screen's intent is taken and opened first, so that the next intent
        // taken is the scanner's.
        AppTestSupport.open(AppTestSupport.nextStarted());
        popup.findViewById(R.id.popup_scan).performClick();
        Intent scan = AppTestSupport.nextStarted();
        assertEquals(token, ((Credentials) scan.getSerializableExtra("currentUser")).getAccount());

        CaptureActivity scanner = openScanner(scan);
        assertTrue((scanner.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(scanner.findViewById(R.id.capture_scan_line).getAnimation());
        // The portal host with from=pc is accepted; the next test shows another host refused with
        // the same path.
        showCode(scanner, "http://www.portal.example/qrlogin?code=pc42&from=pc");
        // The server answer comes back from a background thread, so the test polls until the
        // scanner finishes instead of checking at once.
        AppTestSupport.await(() -> scanner.isFinishing());
        // A tone is played once the code is decoded.
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        Intent confirm = AppTestSupport.nextStarted();
        assertEquals(ScanLoginActivity.class.getName(), confirm.getComponent().getClassName());

        ScanLoginActivity login = AppTestSupport.open(confirm);
        assertEquals("nobody", ((TextView) login.findViewById(R.id.scan_login_user)).getText().toString());
        login.findViewById(R.id.scan_login_confirm).performClick();
        AppTestSupport.await(() -> login.isFinishing());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.qrConfirmed("pc42"));

        // The stand-in confirms a scan once: a second confirm is refused.
        ScanLoginActivity again = AppTestSupport.open(confirm);
        again.findViewById(R.id.scan_login_confirm).performClick();
        AppTestSupport.await(() -> again.isFinishing());
        // A refused confirm shows the same toast as a network failure.
        assertEquals("登录请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress dialog shown during the confirm; its text is checked
        // after the request ended.
        TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.loading_text);
        assertEquals("确认登录中...", loading.getText().toString());
    }

    @Test
    public void otherTextRefusedIdleScannerClosesRefusedScanCloses() throws Exception {
        // An account the server never bound, so a scan sent with it is refused.
        Credentials user = new Credentials();
        user.setPassword("nobody");
        user.setAccount("never-bound");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("currentUser", user);
        CaptureActivity scanner = openScanner(intent);
        // Wrong host: the scanner only toasts and keeps scanning, so it must not be finishing yet.
        showCode(scanner, "http://www.other.example/qrlogin?code=pc42");
        AppTestSupport.await(() -> "无法识别当前二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scanner.isFinishing());
        // Five idle minutes on the main looper must reach the scanner's inactivity close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(scanner.isFinishing());

        // The stand-in refuses a scan sent with a token it never bound.
        CaptureActivity refused = openScanner(intent);
        showCode(refused, "http://www.portal.example/qrlogin?code=pc43");
        AppTestSupport.await(() -> refused.isFinishing());
        assertEquals("扫码登录请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // A refused scan must not start ScanLoginActivity.
        assertNull(AppTestSupport.nextStarted());

        // The loginUser extra feeds ScanLoginActivity directly; cancel finishes it at once, with
        // no request to wait for.
        ScanLoginActivity login = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(),
                ScanLoginActivity.class).putExtra("loginUser", user));
        login.findViewById(R.id.scan_login_cancel).performClick();
        assertTrue(login.isFinishing());
    }

    /** A camera that cannot be opened, as when another app holds it. */
    @Implements(Camera.class)
    public static class BrokenCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BrokenCamera.class)
    public void cameraErrorDialogAndBackButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("currentUser", new Credentials());
        CaptureActivity scanner = openScanner(intent);
        // The failure shows an AlertDialog titled with the app name; its positive button closes
        // the scanner.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.await(() -> scanner.isFinishing());

        // With the camera still broken, a second scanner tests the back button, which finishes
        // with the push_in and push_out transition.
        CaptureActivity other = openScanner(intent);
        other.findViewById(R.id.common_button_back).performClick();
        assertTrue(other.isFinishing());
        assertEquals(R.anim.push_in, shadowOf(other).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out, shadowOf(other).getPendingTransitionExitAnimationResourceId());
    }
}
