/*
 * Exposes Marketing Cloud contact, attribute, tag and logging operations to React Native
 * JavaScript. Most bridge methods turn JavaScript maps and arrays into Kotlin collections and pass
 * them to MainApplication. The logging and state methods call the SDKs directly. The module itself
 * keeps no state between calls.
 */
package com.aldetec

import android.util.Log

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.salesforce.marketingcloud.MCLogListener
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogLevel
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogListener

class SFMCModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up by this exact string, so renaming it breaks every caller.
     */
    override fun getName(): String = "SFMCModule"

    @ReactMethod
    fun setContactKey(contactKey: String) {
        MainApplication.setContactKey(contactKey)
    }

    @ReactMethod
    fun setProfileAttribute(key: String, value: String) {
        MainApplication.setProfileAttribute(key, value)
    }

    @ReactMethod
    fun setProfileAttributes(attributes: ReadableMap) {
        // Entries whose getString yields null are skipped, so an attribute sent as null is left
        // out and not cleared; clearProfileAttribute removes one instead.
        val map = mutableMapOf<String, String>()
        val iterator = attributes.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            attributes.getString(key)?.let { map[key] = it }
        }
        MainApplication.setProfileAttributes(map)
    }

    @ReactMethod
    fun addTag(tag: String) {
        MainApplication.addTag(tag)
    }

    @ReactMethod
    fun addTags(tags: ReadableArray) {
        val list = mutableListOf<String>()
        // Null elements are dropped, so ["a", null, "b"] is forwarded as ["a", "b"].
        for (i in 0 until tags.size()) {
            tags.getString(i)?.let { list.add(it) }
        }
        MainApplication.addTags(list)
    }

    @ReactMethod
    fun removeTag(tag: String) {
        MainApplication.removeTag(tag)
    }

    @ReactMethod
    fun clearProfileAttribute(key: String) {
        MainApplication.clearProfileAttribute(key)
    }

    @ReactMethod
    fun enableLogging() {
        // SFMC SDK logging
        SFMCSdk.setLogging(LogLevel.DEBUG, LogListener.AndroidLogger())
        
        // Marketing Cloud logging
        MarketingCloudSdk.setLogLevel(Log.VERBOSE)
        MarketingCloudSdk.setLogListener(MCLogListener.AndroidLogListener())
        
        Log.d("SFMC", "Logging enabled (debug/verbose level)")
    }

    @ReactMethod
    fun logSdkState() {
        // The state is read inside requestSdk's callback, so the log line may appear after this
        // bridge call has returned. Errors while reading it are logged and never reach JavaScript.
        SFMCSdk.requestSdk { sfmcSdk ->
            try {
                val stateJson = sfmcSdk.sdkState
                // toString(2) pretty-prints the state JSON with a two-space indent.
                Log.d("SFMC", "SDK State: ${stateJson.toString(2)}")
            } catch (e: Exception) {
                Log.e("SFMC", "Error getting SDK state: ${e.message}")
            }
        }
    }

    @ReactMethod
    fun registerContact(contactKey: String, attributes: ReadableMap?, tags: ReadableArray?) {
        // An omitted attributes map or tags array stays null instead of becoming empty, so
        // registerContact receives null for it. Values that are present are filtered the same way
        // as in setProfileAttributes and addTags.
        val attributesMap = attributes?.let { readableMap ->
            val map = mutableMapOf<String, String>()
            val iterator = readableMap.keySetIterator()
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                readableMap.getString(key)?.let { map[key] = it }
            }
            map
        }

        val tagsList = tags?.let { readableArray ->
            val list = mutableListOf<String>()
            for (i in 0 until readableArray.size()) {
                readableArray.getString(i)?.let { list.add(it) }
            }
            list
        }

        MainApplication.registerContact(contactKey, attributesMap, tagsList)
    }
}
