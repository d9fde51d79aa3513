/* Stand-in for React Native (its bridge is native code that cannot run on this JVM): only the members this project calls. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

	/** The JavaScript side: the arguments of each call made on a JavaScript module, in order. */
	public final List<Object[]> jsCalls = new ArrayList<>();

	public ReactContext(Context base) {
		super(base);
	}

	public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
		return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
				new Class<?>[]{moduleInterface}, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						jsCalls.add(args);
						return null;
					}
				}));
	}
}
