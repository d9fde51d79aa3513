/* Stand-in for React Native (its bridge is native code that cannot run on this JVM): only the members this project calls. */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableMap {

	private final Map<String, Object> mValues = new LinkedHashMap<>();

	public void putString(String key, String value) {
		mValues.put(key, value);
	}

	public String getString(String key) {
		return (String) mValues.get(key);
	}

	@Override
	public String toString() {
		return mValues.toString();
	}
}
