/*
 * Each createNativeModules call builds a fresh SFMCModule on the context React Native passes in,
 * and returns it as the only module.
 */
package com.aldetec

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Hands SFMCModule to React Native.
 */
class SFMCPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(SFMCModule(reactContext))
}
