/* Stand-in for React Native's defaults package: React Native can't load under Robolectric. */
package com.facebook.react.defaults

import android.app.Activity
import com.facebook.react.ReactActivityDelegate

class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String, val fabricEnabled: Boolean) :
    ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
    /**
     * Fixed false here, whereas React Native sets it through load().
     */
    val fabricEnabled = false
}
