/*
 * Embeddable scanner view for React Native. It inflates the scan layout into itself, starts
 * scanning when its window becomes visible, and stops the camera and releases the scanner when the
 * window is hidden. Each non-blank result is forwarded to JavaScript as a scanResult event, and
 * recognition is then restarted. The host supplies the React application context, scan interval
 * and description text through the public setters. The context must be set before any result
 * arrives, because sendEvent uses it directly.
 */
package com.tt.ecoolscan.zbar;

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

public class BarCodeView extends RelativeLayout implements QRCodeView.Delegate {

	QRCodeView mQRCodeView;
	ImageView mIvLight;
	TextView mTvDesc;
	View rootView;
	/**
	 * Target of sendEvent; null until setReactApplicationContext is called.
	 */
	ReactApplicationContext reactApplicationContext;
	/**
	 * The ReactContext from the constructor, used only to reach the application context for the
	 * permission-denied toast.
	 */
	ReactContext context;
	private boolean vibrator = true;//是否开启震动
	private boolean isTurnOnLight = false;//是否开启闪光灯
	private String desc = "";//描述的文字


	public void setReactApplicationContext(ReactApplicationContext reactApplicationContext) {
		this.reactApplicationContext = reactApplicationContext;
	}

	public void setVibrator(boolean vibrator) {
		this.vibrator = vibrator;
	}

	/**
	 * Writes the text straight to the tv_desc label from the inflated layout.
	 */
	public void setDesc(String desc) {
		this.mTvDesc.setText(desc);
	}

	/**
	 * Passed unchanged to QRCodeView, which defines what the interval controls.
	 */
	public void setIntervalTime(int intervalTime) {
		mQRCodeView.setIntervalTime(intervalTime);
	}

	public BarCodeView(ReactContext context) {
		super(context);
		this.context = context;
		// Inflates with this view as parent, so the scanner children are attached here and found
		// under rootView.
		rootView = View.inflate(getContext(), R.layout.activity_qr_code_bill, this);
		mQRCodeView = rootView.findViewById(R.id.zbarview);
		mIvLight = rootView.findViewById(R.id.iv_light);
		mTvDesc = rootView.findViewById(R.id.tv_desc);
		mQRCodeView.setDelegate(this);
		mIvLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In this view the icon follows the light state: opening the light shows
				// flashlight_on, closing it shows flashlight_off.
				if (isTurnOnLight) {
					mQRCodeView.closeFlashlight();
					mIvLight.setImageResource(R.mipmap.flashlight_off);
				} else {
					mQRCodeView.openFlashlight();
					mIvLight.setImageResource(R.mipmap.flashlight_on);
				}
				isTurnOnLight = !isTurnOnLight;
			}
		});
	}

	//组件可见时启动扫描，并且显示扫描区域，如果相机不会及时启动，也可以在此处添加延迟
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only VISIBLE starts scanning; INVISIBLE and GONE both take the teardown branch, which
		// stops the camera and calls onDestroy on the scanner.
		if (visibility == VISIBLE) {
			// RxPermissions needs an Activity, so one is resolved from the view; if none is found,
			// scanning never starts and only an error is logged.
			Activity act = ContextUtls.getActivityFromView(rootView);
			if (act != null) {
				//这里做了是否授权摄像头权限的判断，假设用户未授权，则需要申请一下
				RxPermissions rxPermissions = new RxPermissions(act);
				rxPermissions.request(Manifest.permission.CAMERA)
						.subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean isGranted) {
								if (isGranted) {
									mQRCodeView.startSpot();
									mQRCodeView.startCamera();
									mQRCodeView.showScanRect();
								} else {
									ToastUtil.show(context.getApplicationContext(), "没有照相机权限");
									SentryLogcatAdapter.e("scan", "没有照相机权限");
								}
							}
						});
			} else {
				SentryLogcatAdapter.e("scan", "内部错误1");
			}
		} else {
			//离开此界面，应该停止扫描并且关掉相机
			mQRCodeView.stopCamera();
			//界面销毁，应该关闭识别并且调用onDestroy
			mQRCodeView.onDestroy();
		}
	}


	//结果回调
	@Override
	public void onScanQRCodeSuccess(String result) {
		// result must not be null, because trim runs first; a blank result is only logged, and no
		// event is sent.
		if (TextUtils.isEmpty(result.trim())) {
			SentryLogcatAdapter.e("scan", "扫码失败");
			return;
		}
		SentryLogcatAdapter.e("scan", "到的内容:" + result);
		WritableMap map = Arguments.createMap();
		map.putString("result", result);
		// JavaScript listeners receive a map such as {result: "ABC123"}; startSpot afterwards
		// keeps the view scanning for the next code.
		sendEvent(reactApplicationContext, "scanResult", map);
		mQRCodeView.startSpot();
	}

	//打开相机出错时的回调
	@Override
	public void onScanQRCodeOpenCameraError() {
		SentryLogcatAdapter.e("scan", "打开相机失败");
	}


	private void sendEvent(ReactContext reactContext,
						   String eventName,
						   WritableMap params) {
		// Logs the payload before emitting; reactContext must be non-null or the getJSModule call
		// fails.
		SentryLogcatAdapter.e("scan", "发送的内容:" + params.toString());
		reactContext
				.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(eventName, params);
	}
}
