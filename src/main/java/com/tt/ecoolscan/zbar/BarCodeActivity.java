/*
 * Full-screen scanner screen built on QRCodeView. onCreate wires the view and a flashlight button.
 * onStart asks for camera permission and starts recognition, camera and scan frame only if it is
 * granted. onStop closes the camera and onDestroy releases the view. The view reports back through
 * the two Delegate callbacks: a non-blank result vibrates, is logged and is shown as a toast.
 */
package com.tt.ecoolscan.zbar;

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

//在界面的生命周期方面以下两个组件都要进行相关操作，保证功能正常。
public class BarCodeActivity extends AppCompatActivity implements QRCodeView.Delegate {

	QRCodeView mQRCodeView;
	ImageView mIvLight;
	/**
	 * Flashlight state is kept here, not read back from the view; it starts false and only the
	 * button click flips it.
	 */
	private boolean isTurnOnLight = false;//是否开启闪光灯

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code_bill);
		mQRCodeView = findViewById(R.id.zbarview);
		mIvLight = findViewById(R.id.iv_light);
		mQRCodeView.setDelegate(this);
		mIvLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inverts the light and swaps the icon, and the flag flips after the
				// call, so the first tap (flag false) opens the light and shows flashlight_off.
				if (isTurnOnLight) {
					mQRCodeView.closeFlashlight();
					mIvLight.setImageResource(R.mipmap.flashlight_on);
				} else {
					mQRCodeView.openFlashlight();
					mIvLight.setImageResource(R.mipmap.flashlight_off);
				}
				isTurnOnLight = !isTurnOnLight;

			}
		});
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 200 milliseconds as feedback for a successful scan.
		vibrator.vibrate(200);
	}

	//相机界面在可见期间，组件应该在界面onStart中启动扫描，并且显示扫描区域，如果相机不会及时启动，也可以在此处添加延迟
	@Override
	protected void onStart() {
		super.onStart();

		//这里做了是否授权摄像头权限的判断，假设用户未授权，则需要申请一下
		RxPermissions rxPermissions = new RxPermissions(this);
		// This runs on every onStart, so returning to the screen checks the permission again
		// before the camera restarts; on denial nothing is started and only a toast appears.
		rxPermissions.request(Manifest.permission.CAMERA)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isGranted) {
						if (isGranted) {
							mQRCodeView.startSpot();
							mQRCodeView.startCamera();
							mQRCodeView.showScanRect();
						} else {
							ToastUtil.show(getApplicationContext(), "没有照相机权限");
						}
					}
				});


	}

	//离开此界面，应该停止扫描并且关掉相机
	@Override
	protected void onStop() {
		mQRCodeView.stopCamera();
		super.onStop();
	}

	//界面销毁，应该关闭识别并且调用onDestroy
	@Override
	protected void onDestroy() {
		mQRCodeView.onDestroy();
		super.onDestroy();
	}

	//结果回调
	@Override
	public void onScanQRCodeSuccess(String result) {
		// result must not be null, since trim runs before the check; a whitespace-only result such
		// as "  " counts as a failed scan and skips vibration and logging.
		if (TextUtils.isEmpty(result.trim())) {
			ToastUtil.show(this, "扫码失败");
			return;
		}
		vibrate();//震动
		SentryLogcatAdapter.e("scan", "到的内容:" + result);
		ToastUtil.show(this, "到的内容:" + result);
	}

	//打开相机出错时的回调
	@Override
	public void onScanQRCodeOpenCameraError() {
		ToastUtil.show(this, "打开相机失败");

	}

}
