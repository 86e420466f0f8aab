/*
 * Robolectric tests of SFMCModule. The module is found as React Native finds it, through the app's
 * ReactNativeHost packages. Each bridge call is then checked by logging the SDK state and
 * comparing the JSON. The map and array helpers build minimal ReadableMap and ReadableArray
 * objects that can hold nulls.
 */
package com.aldetec

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SFMCModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * single fails unless exactly one module is named SFMCModule.
     */
    private val module = app.reactNativeHost.getPackages()
        .flatMap { it.createNativeModules(ReactApplicationContext(app)) }
        .single { it.getName() == "SFMCModule" } as SFMCModule

    private fun map(vararg entries: Pair<String, String?>) = object : ReadableMap {
        override fun keySetIterator() = object : ReadableMapKeySetIterator {
            val keys = entries.map { it.first }.iterator()
            override fun hasNextKey() = keys.hasNext()
            override fun nextKey() = keys.next()
        }
        override fun getString(name: String) = entries.toMap()[name]
    }

    private fun array(vararg items: String?) = object : ReadableArray {
        override fun size() = items.size
        override fun getString(index: Int) = items[index]
    }

    private fun loggedState(): String {
        module.logSdkState()
        // Takes the newest SFMC log line, drops its prefix and strips all whitespace, so the
        // comparison ignores how the JSON is printed.
        return ShadowLog.getLogsForTag("SFMC").last().msg.removePrefix("SDK State: ").replace(Regex("\\s"), "")
    }

    @Test
    fun contactAttributesAndTagsReachSdk() {
        module.enableLogging()
        module.registerContact("c-1", map("city" to "Cali", "phone" to null), array("vip", null, "new"))
        module.setProfileAttribute("age", "30")
        module.setProfileAttributes(map("zone" to "norte"))
        module.clearProfileAttribute("city")
        module.addTag("promo")
        module.addTags(array("bogota"))
        module.removeTag("new")
        module.setContactKey("c-2")
        // Expected trace: the null phone and null tag are dropped, city is cleared, and age and
        // zone are added. Tag "new" is removed from vip, new, promo, bogota, keeping insertion
        // order. Finally c-2 replaces c-1.
        assertEquals(
            """{"identity":{"profileId":"c-2","attributes":{"age":"30","zone":"norte"}},"push":{"tags":["vip","promo","bogota"]}}""",
            loggedState()
        )
        // These tags come from both SDK levels' own log calls, so enableLogging must have set a
        // listener on each.
        assertTrue(ShadowLog.getLogsForTag("SFMCSdk").isNotEmpty())
        assertTrue(ShadowLog.getLogsForTag("MarketingCloudSdk").isNotEmpty())
    }

    @Test
    fun registerContactTakesNullAttributesAndTags() {
        module.registerContact("c-3", null, null)
        assertEquals("""{"identity":{"profileId":"c-3","attributes":{}},"push":{"tags":[]}}""", loggedState())
    }
}
