/*
 * React Native view manager for the bar-code view. It keeps the application context handed over by
 * the package, creates one view per mounted component and forwards the vibrator, desc and
 * intervalTime props to the view's setters.
 */
package com.tt.ecoolscan.zbar;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * React Native 创建 BarCodeView 并设置它的属性
 */
public class BarCodeViewManager extends SimpleViewManager<BarCodeView> {

	private final ReactApplicationContext reactApplicationContext;

	public BarCodeViewManager(ReactApplicationContext reactApplicationContext) {
		this.reactApplicationContext = reactApplicationContext;
	}

	@Override
	public String getName() {
		// JavaScript refers to this native component by this exact name.
		return "BarCodeView";
	}

	@Override
	protected BarCodeView createViewInstance(ThemedReactContext reactContext) {
		// Each view is built on the themed context of its mount and is also given the shared
		// application context.
		BarCodeView view = new BarCodeView(reactContext);
		view.setReactApplicationContext(reactApplicationContext);
		return view;
	}

	@ReactProp(name = "vibrator")
	public void setVibrator(BarCodeView view, boolean vibrator) {
		view.setVibrator(vibrator);
	}

	@ReactProp(name = "desc")
	public void setDesc(BarCodeView view, String desc) {
		view.setDesc(desc);
	}

	@ReactProp(name = "intervalTime")
	public void setIntervalTime(BarCodeView view, int intervalTime) {
		view.setIntervalTime(intervalTime);
	}
}
