/*
 * Robolectric tests of the two React Native scan views as their managers mount them. Each test
 * instance builds one activity, a React application context on it and the package's manager list.
 * mount creates a manager's view on a themed context, applies its three props, puts the view in
 * the activity and makes the window visible. CameraUser then feeds camera frames, and the
 * context's recorded calls show what reached JavaScript.
 */
package com.tt.ecoolscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.zxing.BarcodeFormat;
import com.tt.ecoolscan.view.CameraUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReactScanViewsTest {

	private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	private final ReactApplicationContext reactContext = new ReactApplicationContext(controller.get());
	private final List<ViewManager> managers = new EcoolScanPackage().createViewManagers(reactContext);

	/** Mounts the manager's view in the activity with its props, the camera allowed, as React Native does. */
	private View mount(ViewManager manager, Context context) throws Exception {
		// The camera is granted up front, so the test never has to answer a camera request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		View view = manager.createView(new ThemedReactContext(context));
		manager.updateProperty(view, "vibrator", false);
		manager.updateProperty(view, "desc", "将条码放入框内");
		manager.updateProperty(view, "intervalTime", 1000);
		controller.get().setContentView(view);
		CameraUser.setWindowVisible(controller.get(), true);
		return view;
	}

	@Test
	public void eachCodeGoesToJavaScriptAndScanningGoesOn() throws Exception {
		for (ViewManager manager : managers) {
			// Cleared for each manager so the counts below cover only this view.
			reactContext.jsCalls.clear();
			View view = mount(manager, controller.get());
			assertEquals("将条码放入框内", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());
			CameraUser.show(view, CameraUser.frame("first", BarcodeFormat.QR_CODE));
			// Timing trace with intervalTime 1000: first is decoded at time t; too soon arrives at
			// the same t, below t + 1000, and is skipped; after the clock moves 1000 ms, second
			// arrives at t + 1000, which is not below the limit, so it is decoded.
			CameraUser.show(view, CameraUser.frame("too soon", BarcodeFormat.QR_CODE));
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			CameraUser.show(view, CameraUser.frame("second", BarcodeFormat.CODE_128));
			// Two events mean scanning carried on after the first result.
			assertEquals(2, reactContext.jsCalls.size());
			assertEquals("scanResult", reactContext.jsCalls.get(0)[0]);
			assertEquals("first", ((WritableMap) reactContext.jsCalls.get(0)[1]).getString("result"));
			assertEquals("second", ((WritableMap) reactContext.jsCalls.get(1)[1]).getString("result"));
		}
	}

	@Test
	public void hiddenViewReleasesTheCamera() throws Exception {
		for (ViewManager manager : managers) {
			View view = mount(manager, controller.get());
			// The camera is captured before hiding, because stopCamera sets the view's field to
			// null.
			Camera camera = CameraUser.camera(view);
			CameraUser.setWindowVisible(controller.get(), false);
			assertTrue(shadowOf(camera).isReleased());
		}
	}

	@Test
	public void viewWithoutActivityOnlyLogs() throws Exception {
		for (ViewManager manager : managers) {
			// Mounted on the application, which is not an Activity: no camera is expected, and one
			// log line under the scan tag for each view, two in all.
			View view = mount(manager, RuntimeEnvironment.getApplication());
			assertNull(CameraUser.camera(view));
		}
		assertEquals(2, ShadowLog.getLogsForTag("scan").size());
	}
}
