/* Stand-in for React Native's ReactActivity: React Native's JS engine and renderer can't load under Robolectric. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class ReactActivity extends Activity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return delegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // React Native's onCreate starts the app through its delegate, but this stub only logs.
    Log.i("ReactNative", "Running \"" + delegate.getMainComponentName() + "\" (stand-in: nothing is rendered)");
  }
}
