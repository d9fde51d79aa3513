/*
 * Robolectric tests of the two full-screen scan activities. Each test builds the activity, either
 * granting the camera beforehand or answering its request through CameraUser. It then feeds NV21
 * frames into the camera shadow and checks the toasts, the vibrator shadow, the flashlight
 * parameters and icon, and whether the camera is previewing or released.
 */
package com.tt.ecoolscan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.tt.ecoolscan.R;
import com.tt.ecoolscan.zbar.BarCodeActivity;
import com.tt.ecoolscan.zxing.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's vibrator, used to read the last vibration length and whether it
	 * is still running.
	 */
	private final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

	@Test
	public void barCodeScreenReadsOneCodeAndWorksTheLight() throws Exception {
		// Granted before setup, so the screen opens the camera straight away with no request to
		// answer.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<BarCodeActivity> controller = Robolectric.buildActivity(BarCodeActivity.class).setup();
		View root = controller.get().getWindow().getDecorView();
		Camera camera = CameraUser.camera(root);
		assertTrue(shadowOf(camera).isPreviewing());

		// The bar-code screen is expected to toast the decoded text and vibrate for 200 ms.
		CameraUser.show(root, CameraUser.frame("6901234567892", BarcodeFormat.CODE_128));
		assertEquals("到的内容:6901234567892", ShadowToast.getTextOfLatestToast());
		assertEquals(200, vibrator.getMilliseconds());
		// A second code is ignored: the toast count stays at 1, so this screen reads only one code
		// here.
		CameraUser.show(root, CameraUser.frame("again", BarcodeFormat.QR_CODE));
		assertEquals(1, ShadowToast.shownToastCount());

		// Each tap toggles torch mode and swaps the icon to the opposite action.
		ImageView light = root.findViewById(R.id.iv_light);
		light.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.mipmap.flashlight_off, shadowOf(light.getDrawable()).getCreatedFromResId());
		light.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.mipmap.flashlight_on, shadowOf(light.getDrawable()).getCreatedFromResId());

		// Pausing and stopping the activity is expected to release the camera.
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void refusedCameraToasts() {
		// Without a grant, setup starts a camera request; refusing it shows a toast and leaves no
		// camera open.
		Activity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
		CameraUser.answer(activity, false);
		assertEquals("没有照相机权限", ShadowToast.getTextOfLatestToast());
		assertNull(CameraUser.camera(activity.getWindow().getDecorView()));
	}

	@Test
	public void qrCodeScreenGoesOnScanning() throws Exception {
		Activity activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
		CameraUser.answer(activity, true);
		View root = activity.getWindow().getDecorView();
		// A blank frame decodes to nothing, so no toast appears.
		CameraUser.show(root, CameraUser.frame(null, null));
		assertEquals(0, ShadowToast.shownToastCount());
		CameraUser.show(root, CameraUser.frame("first", BarcodeFormat.QR_CODE));
		assertEquals("扫码结果:first", ShadowToast.getTextOfLatestToast());
		// Unlike the bar-code screen, this screen also reports a second code, here of another
		// format.
		CameraUser.show(root, CameraUser.frame("second", BarcodeFormat.CODE_128));
		assertEquals("扫码结果:second", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankResultIsAFailureWithoutVibration() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		Activity activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
		// Whitespace-only text decodes, but the screen is expected to treat it as a failure and
		// not vibrate.
		CameraUser.show(activity.getWindow().getDecorView(), CameraUser.frame("   ", BarcodeFormat.QR_CODE));
		assertEquals("扫码失败", ShadowToast.getTextOfLatestToast());
		assertFalse(vibrator.isVibrating());
	}
}
