/*
 * Scanner screen built on ZXingView. onStart requests camera permission and, once it is granted,
 * starts recognition, camera and scan frame. onStop stops the camera and onDestroy releases the
 * view. The activity handles the flashlight button click itself. Each non-blank result vibrates,
 * restarts recognition for the next code, and is shown as a toast and logged.
 */
package com.tt.ecoolscan.zxing;

import android.Manifest;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.tt.ecoolscan.R;
import com.tt.ecoolscan.utils.ToastUtil;
import com.tt.ecoolscan.view.QRCodeView;

import io.sentry.android.core.SentryLogcatAdapter;

import rx.functions.Action1;

public class QrCodeActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {

	ZXingView mZxingview;
	ImageView mIvLight;
	private boolean isTurnOnLight = false;//是否开启闪光灯

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_zxing_bill);
		mZxingview = findViewById(R.id.zxingview);
		mIvLight = findViewById(R.id.iv_light);
		// Results arrive in onScanQRCodeSuccess and camera failures in
		// onScanQRCodeOpenCameraError.
		mZxingview.setDelegate(this);
		mIvLight.setOnClickListener(this);
	}

	//开启识别并显示扫描框，如果相机不能及时启动，可以在此处加一部分延迟显示扫描框
	@Override
	protected void onStart() {
		super.onStart();

		RxPermissions rxPermissions = new RxPermissions(this);
		// Repeated on each onStart; when permission is denied, the camera stays off and a toast is
		// the only feedback.
		rxPermissions.request(Manifest.permission.CAMERA)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isGranted) {
						if (isGranted) {
							mZxingview.startSpot();
							mZxingview.startCamera();
							mZxingview.showScanRect();
						} else {
							ToastUtil.show(getApplicationContext(), "没有照相机权限");
						}
					}
				});


	}

	//停止相机
	@Override
	protected void onStop() {
		mZxingview.stopCamera();
		super.onStop();
	}

	//停止识别并释放资源
	@Override
	protected void onDestroy() {
		mZxingview.onDestroy();
		super.onDestroy();
	}

	//识别成功时的回调
	@Override
	public void onScanQRCodeSuccess(String result) {
		// result must not be null, since trim runs before the check; a blank result shows a
		// failure toast and neither vibrates nor restarts recognition.
		if (TextUtils.isEmpty(result.trim())) {
			ToastUtil.show(this, "扫码失败");
			return;
		}
		vibrate();
		//继续识别
		mZxingview.startSpot();
		ToastUtil.show(this, "扫码结果:" + result);
		SentryLogcatAdapter.e("scan", "扫码结果:" + result);
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 200 milliseconds.
		vibrator.vibrate(200);
	}

	//打开相机出错
	@Override
	public void onScanQRCodeOpenCameraError() {
		ToastUtil.show(this, "打开摄像头失败");
	}

	@Override
	public void onClick(View v) {
		// Only the light button is routed here; the flag flips after the call, so the first tap
		// opens the light and shows flashlight_off.
		if (v.getId() == R.id.iv_light) {
			if (isTurnOnLight) {
				mZxingview.closeFlashlight();
				mIvLight.setImageResource(R.mipmap.flashlight_on);
			} else {
				mZxingview.openFlashlight();
				mIvLight.setImageResource(R.mipmap.flashlight_off);
			}
			isTurnOnLight = !isTurnOnLight;
		}
	}

}
