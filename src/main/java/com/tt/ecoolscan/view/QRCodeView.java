/*
 * Camera scan view: a black RelativeLayout with a full-size SurfaceView that shows the back
 * camera's preview, optionally overlaid with a green square frame. startCamera opens the camera
 * and registers the view as its preview callback. Each frame then passes through onPreviewFrame,
 * which hands the NV21 bytes to the subclass's processData only while spotting and once the
 * minimum interval has passed. A non-null result ends spotting and goes to the Delegate, so set
 * the delegate before startCamera to hear about open failures, and call startSpot to receive
 * results. stopCamera or onDestroy releases the camera.
 */
package com.tt.ecoolscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * 相机扫码视图：打开后置摄像头并预览，识别时把每一帧交给子类解码
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

	public interface Delegate {
		void onScanQRCodeSuccess(String result);

		void onScanQRCodeOpenCameraError();
	}

	protected Camera mCamera;
	private final SurfaceView mPreview;
	private final Paint mScanRectPaint = new Paint();
	private Delegate mDelegate;
	private boolean mSpotting = false;//是否正在识别
	private boolean mShowScanRect = false;//是否显示扫描框
	private int mIntervalTime = 0;//两次识别之间的最短时间，毫秒
	/**
	 * Long.MIN_VALUE keeps the first frame from being throttled for any non-negative interval.
	 */
	private long mLastDecodeTime = Long.MIN_VALUE;

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPreview = new SurfaceView(context);
		mPreview.getHolder().addCallback(this);
		addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mScanRectPaint.setColor(Color.GREEN);
		mScanRectPaint.setStyle(Paint.Style.STROKE);
		mScanRectPaint.setStrokeWidth(6);
		setBackgroundColor(Color.BLACK);
		setWillNotDraw(false);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	public void setIntervalTime(int intervalTime) {
		mIntervalTime = intervalTime;
	}

	/**
	 * 打开后置摄像头并开始预览，打开失败时回调 onScanQRCodeOpenCameraError
	 */
	public void startCamera() {
		// Calling again while the camera is open does nothing; stopCamera nulls the field so the
		// camera can be reopened.
		if (mCamera != null) {
			return;
		}
		try {
			// Camera.open() returns null when the device has no back-facing camera.
			mCamera = Camera.open();
			if (mCamera == null) {
				throw new RuntimeException("no back camera");
			}
			mCamera.setPreviewCallback(this);
			startPreview();
		} catch (Exception e) {
			// Releases a camera that opened but failed at a later step, leaving mCamera null so a
			// retry can open it again.
			stopCamera();
			if (mDelegate != null) {
				mDelegate.onScanQRCodeOpenCameraError();
			}
		}
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mPreview.getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			//预览画面的 Surface 还没建好，surfaceCreated 时再开始预览
		}
	}

	public void stopCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 开始识别，识别到一个结果后停止，需要继续识别时再次调用
	 */
	public void startSpot() {
		mSpotting = true;
	}

	public void showScanRect() {
		mShowScanRect = true;
		invalidate();
	}

	public void openFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void closeFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String flashMode) {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFlashMode(flashMode);
			mCamera.setParameters(parameters);
		}
	}

	public void onDestroy() {
		mSpotting = false;
		stopCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		long now = SystemClock.uptimeMillis();
		// With an interval of 1000, a decode at uptime 5000 makes a frame at 5600 return early,
		// while a frame at 6000 is decoded.
		if (!mSpotting || now < mLastDecodeTime + mIntervalTime) {
			return;
		}
		// Stamped before decoding, so the interval spaces out decode attempts and not only
		// successes.
		mLastDecodeTime = now;
		Camera.Size size = camera.getParameters().getPreviewSize();
		String result = processData(data, size.width, size.height);
		if (result != null) {
			// Cleared before the delegate runs, so a single startSpot yields at most one result
			// unless startSpot is called again.
			mSpotting = false;
			if (mDelegate != null) {
				mDelegate.onScanQRCodeSuccess(result);
			}
		}
	}

	/**
	 * 解码一帧 NV21 预览数据，没有识别到时返回 null
	 */
	protected abstract String processData(byte[] data, int width, int height);

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShowScanRect) {
			// A square two thirds of the shorter side, centred: a 1080x1920 view gives side 720,
			// left 180 and top 600.
			int side = Math.min(getWidth(), getHeight()) * 2 / 3;
			int left = (getWidth() - side) / 2;
			int top = (getHeight() - side) / 2;
			canvas.drawRect(left, top, left + side, top + side, mScanRectPaint);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the preview that startPreview could not begin before the surface existed; it does
		// nothing while no camera is open.
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
