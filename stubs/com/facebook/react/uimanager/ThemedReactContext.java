/* Stand-in for React Native (its bridge is native code that cannot run on this JVM): only the members this project calls. */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;

/** The context a view is created in: it wraps the screen (an Activity) that shows the view. */
public class ThemedReactContext extends ReactContext {

	public ThemedReactContext(Context base) {
		super(base);
	}
}
