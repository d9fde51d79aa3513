/* Stand-in for React Native (its bridge is native code that cannot run on this JVM): only the members this project calls. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

	public ReactApplicationContext(Context context) {
		super(context.getApplicationContext());
	}
}
