/* Stand-in for React Native's bridge: React Native can't load under Robolectric. */
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

/**
 * React Native's version extends ReactContext, but here it is a bare ContextWrapper.
 */
class ReactApplicationContext(context: Context) : ContextWrapper(context)

interface NativeModule {
    fun getName(): String
}

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule

annotation class ReactMethod

interface ReadableMapKeySetIterator {
    fun hasNextKey(): Boolean
    fun nextKey(): String
}

interface ReadableMap {
    fun keySetIterator(): ReadableMapKeySetIterator
    fun getString(name: String): String?
}

interface ReadableArray {
    fun size(): Int
    fun getString(index: Int): String?
}
