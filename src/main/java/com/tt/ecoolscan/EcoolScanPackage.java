/*
 * Registers the scanner with React Native. It exports no native modules, only two view managers,
 * and each manager is built around the same application context.
 */
package com.tt.ecoolscan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tt.ecoolscan.zbar.BarCodeViewManager;
import com.tt.ecoolscan.zxing.QrCodeViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 扫码模块提供给 React Native 的两个扫码视图
 */
public class EcoolScanPackage implements ReactPackage {

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		// The bar-code manager comes first, then the QR-code manager; callers that loop over this
		// list see them in that order.
		return Arrays.<ViewManager>asList(new BarCodeViewManager(reactContext), new QrCodeViewManager(reactContext));
	}
}
