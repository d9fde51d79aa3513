/*
 * Replacement for the RxPermissions library, which no registry here serves: only the members this
 * project calls, written from its callers.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

	private static final String TAG = "RxPermissions";

	private final Activity mActivity;

	public RxPermissions(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Gives true at once when all are granted; otherwise asks the user through the activity and
	 * gives whether all were granted when the answer comes.
	 */
	public Observable<Boolean> request(String... permissions) {
		if (allGranted(permissions)) {
			return Observable.just(true);
		}
		PermissionsFragment fragment = new PermissionsFragment();
		FragmentManager fragmentManager = mActivity.getFragmentManager();
		fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		fragment.requestPermissions(permissions, 42);
		return fragment.mResult;
	}

	private boolean allGranted(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Headless fragment that receives the user's answer. */
	public static class PermissionsFragment extends Fragment {

		final PublishSubject<Boolean> mResult = PublishSubject.create();

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				granted &= result == PackageManager.PERMISSION_GRANTED;
			}
			mResult.onNext(granted);
			mResult.onCompleted();
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
