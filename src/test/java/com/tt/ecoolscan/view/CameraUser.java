package com.tt.ecoolscan.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tt.ecoolscan.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Plays the user in front of the camera shadow, for the tests and the README's start: answers the
 * camera request and shows the camera codes.
 */
public class CameraUser {

	/** The camera shadow's default preview size. */
	private static final int WIDTH = 640, HEIGHT = 480;

	/** An NV21 preview frame showing text as a code of the given format; null text, an empty frame. */
	public static byte[] frame(String text, BarcodeFormat format) throws WriterException {
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
		Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new MultiFormatWriter().encode(text, format, 400, 300);
			int left = (WIDTH - code.getWidth()) / 2, top = (HEIGHT - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						frame[(top + y) * WIDTH + left + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	/** The open camera of the scan view inside root, or null. */
	public static Camera camera(View root) {
		View view = root.findViewById(R.id.zbarview);
		return ((QRCodeView) (view != null ? view : root.findViewById(R.id.zxingview))).mCamera;
	}

	/** Shows the camera of the scan view inside root a frame. */
	public static void show(View root, byte[] frame) {
		shadowOf(camera(root)).invokePreviewCallback(frame);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Shows or hides the activity's window, as the window manager does: Robolectric leaves a window's
	 * app visibility off, so its views see it as gone until then.
	 */
	public static void setWindowVisible(Activity activity, boolean visible) {
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(visible);
		ShadowLooper.idleMainLooper();
	}

	/** Answers the activity's camera request as a user who allows or refuses it. */
	public static void answer(Activity activity, boolean allow) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
						new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
		ShadowLooper.idleMainLooper();
	}
}
