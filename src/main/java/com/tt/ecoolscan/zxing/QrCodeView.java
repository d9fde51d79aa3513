/*
 * React Native scanner view built on ZXingView. It inflates the zxing scan layout into itself and
 * starts scanning once camera permission is granted while its window is visible. When the window
 * is hidden it stops the camera and releases the scanner. Each non-blank result is emitted to
 * JavaScript as a scanResult event, and recognition is then restarted. The host configures it
 * through the setters, and setReactApplicationContext must be called before the first result,
 * because sendEvent dereferences that context.
 */
package com.tt.ecoolscan.zxing;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tt.ecoolscan.R;
import com.tt.ecoolscan.utils.ContextUtls;
import com.tt.ecoolscan.utils.ToastUtil;
import com.tt.ecoolscan.view.QRCodeView;

import io.sentry.android.core.SentryLogcatAdapter;

import rx.functions.Action1;

public class QrCodeView extends RelativeLayout implements QRCodeView.Delegate, View.OnClickListener {
	ZXingView mZxingview;
	ImageView mIvLight;
	TextView mTvDesc;
	View rootView;
	ReactContext mContext;
	/**
	 * Target of sendEvent; null until the setter is called.
	 */
	ReactApplicationContext reactApplicationContext;
	private boolean vibrator = true;//是否开启震动
	private boolean isTurnOnLight = false;//是否开启闪光灯

	public void setReactApplicationContext(ReactApplicationContext reactApplicationContext) {
		this.reactApplicationContext = reactApplicationContext;
	}

	public QrCodeView(ReactContext context) {
		super(context);
		mContext = context;
		// Inflates with this view as parent, so the ZXingView, light button and label are attached
		// here.
		rootView = View.inflate(getContext(), R.layout.activity_qr_zxing_bill, this);
		mZxingview = rootView.findViewById(R.id.zxingview);
		mIvLight = rootView.findViewById(R.id.iv_light);
		mTvDesc = rootView.findViewById(R.id.tv_desc);
		mZxingview.setDelegate(this);
		mIvLight.setOnClickListener(this);
	}

	//开启识别并显示扫描框，如果相机不能及时启动，可以在此处加一部分延迟显示扫描框
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only VISIBLE starts scanning; any other visibility stops the camera and calls onDestroy
		// on ZXingView.
		if (visibility == VISIBLE) {
			// RxPermissions needs an Activity; if none can be resolved from the view, scanning
			// never starts and only an error is logged.
			Activity act = ContextUtls.getActivityFromView(rootView);
			if (act != null) {
				RxPermissions rxPermissions = new RxPermissions(act);
				rxPermissions.request(Manifest.permission.CAMERA)
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean isGranted) {
								if (isGranted) {
									mZxingview.startSpot();
									mZxingview.startCamera();
									mZxingview.showScanRect();
								} else {
									SentryLogcatAdapter.e("scan", "没有照相机权限");
									ToastUtil.show(mContext.getApplicationContext(), "没有照相机权限");

								}
							}
						});
			} else {
				SentryLogcatAdapter.e("scan", "内部错误2");
			}
		} else {
			//离开此界面，应该停止扫描并且关掉相机
			mZxingview.stopCamera();
			//界面销毁，应该关闭识别并且调用onDestroy
			mZxingview.onDestroy();
		}
	}


	//识别成功时的回调
	@Override
	public void onScanQRCodeSuccess(String result) {
		// result must not be null, because trim runs first; a blank result is logged and nothing
		// is emitted.
		if (TextUtils.isEmpty(result.trim())) {
			SentryLogcatAdapter.e("scan", "扫码失败");
			return;
		}
		WritableMap map = Arguments.createMap();
		map.putString("result", result);
		// Emits a map such as {result: "ABC123"} to JavaScript listeners registered for
		// scanResult.
		sendEvent(reactApplicationContext, "scanResult", map);
		SentryLogcatAdapter.e("scan", "扫码结果:" + result);
		//继续识别
		mZxingview.startSpot();
	}

	public void setVibrator(boolean vibrator) {
		this.vibrator = vibrator;
	}

	public void setIntervalTime(int intervalTime) {
		// Passed unchanged to ZXingView, which defines what the interval controls.
		mZxingview.setIntervalTime(intervalTime);
	}

	public void setDesc(String desc) {
		// Writes the text straight to the tv_desc label.
		mTvDesc.setText(desc);
	}

	//打开相机出错
	@Override
	public void onScanQRCodeOpenCameraError() {
		SentryLogcatAdapter.e("scan", "打开摄像头失败");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_light) {
			// Here the icon follows the light state: opening the light shows flashlight_on,
			// closing it shows flashlight_off; the flag flips after the call.
			if (isTurnOnLight) {
				mZxingview.closeFlashlight();
				mIvLight.setImageResource(R.mipmap.flashlight_off);
			} else {
				mZxingview.openFlashlight();
				mIvLight.setImageResource(R.mipmap.flashlight_on);
			}
			isTurnOnLight = !isTurnOnLight;
		}
	}

	private void sendEvent(ReactContext reactContext,
						   String eventName,
						   WritableMap params) {
		// Logs the payload before emitting; reactContext must be non-null for getJSModule to
		// succeed.
		SentryLogcatAdapter.e("scan", "发送结果:" + params.toString());
		reactContext
				.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(eventName, params);
	}
}
