/* Stand-in for the Salesforce Marketing Cloud SDK, which no registry here serves: it keeps all it is given in memory. */
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogLevel
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogListener
import org.json.JSONObject

class SFMCSdk private constructor() {
    val identity = Identity()
    private val push = MarketingCloudSdk()

    fun mp(ready: (MarketingCloudSdk) -> Unit) = ready(push)

    val sdkState: JSONObject
        get() = JSONObject().put("identity", identity.state).put("push", push.state)

    companion object {
        private var sdk: SFMCSdk? = null
        private val waiting = mutableListOf<(SFMCSdk) -> Unit>()
        private var logLevel = LogLevel.DEBUG
        private var logListener: LogListener? = null

        // The real configure also takes a module configuration. Here the context is read only for
        // its package name.
        fun configure(context: Context) {
            val ready = SFMCSdk()
            sdk = ready
            log("configured for ${context.packageName}")
            waiting.toList().also { waiting.clear() }.forEach { it(ready) }
        }

        fun requestSdk(ready: (SFMCSdk) -> Unit) {
            sdk?.let(ready) ?: waiting.add(ready)
        }

        fun setLogging(level: LogLevel, listener: LogListener) {
            logLevel = level
            logListener = listener
        }

        // As in the push stub, the set level tags every message rather than filtering it.
        internal fun log(message: String) = logListener?.out(logLevel, "SFMCSdk", message)
    }
}

class Identity internal constructor() {
    private var profileId: String? = null
    private val attributes = mutableMapOf<String, String>()

    fun setProfileId(id: String) {
        profileId = id
        SFMCSdk.log("profile id set: $id")
    }

    fun setProfileAttributes(values: Map<String, String>) {
        attributes.putAll(values)
        SFMCSdk.log("profile attributes set: $values")
    }

    fun clearProfileAttribute(key: String) {
        attributes.remove(key)
        SFMCSdk.log("profile attribute cleared: $key")
    }

    internal val state get() = JSONObject().put("profileId", profileId).put("attributes", JSONObject(attributes.toMap()))
}
