/* Stand-in for React Native (its bridge is native code that cannot run on this JVM): only the members this project calls. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
