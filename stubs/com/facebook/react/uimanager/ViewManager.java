/* Stand-in for React Native (its bridge is native code that cannot run on this JVM): only the members this project calls. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

public abstract class ViewManager<T extends View> {

	public abstract String getName();

	protected abstract T createViewInstance(ThemedReactContext reactContext);

	/** What React Native does when JavaScript mounts a view of this manager. */
	public T createView(ThemedReactContext reactContext) {
		return createViewInstance(reactContext);
	}

	/** What React Native does when JavaScript sets a prop: calls the @ReactProp setter of that name. */
	public void updateProperty(T view, String name, Object value) throws ReflectiveOperationException {
		for (Method method : getClass().getMethods()) {
			ReactProp prop = method.getAnnotation(ReactProp.class);
			if (prop != null && prop.name().equals(name)) {
				method.invoke(this, view, value);
			}
		}
	}
}
