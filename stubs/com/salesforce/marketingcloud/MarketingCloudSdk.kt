/* Stand-in for the Salesforce Marketing Cloud push module, which no registry here serves: it keeps all it is given in memory. */
package com.salesforce.marketingcloud

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.json.JSONObject

class MarketingCloudSdk internal constructor() {
    val pushMessageManager = PushMessageManager()
    val registrationManager = RegistrationManager()

    internal val state get() = JSONObject().put("pushToken", pushMessageManager.token).put("tags", JSONArray(registrationManager.tags))

    companion object {
        private var logLevel = Log.VERBOSE
        private var logListener: MCLogListener? = null

        @JvmStatic
        fun setLogLevel(level: Int) {
            logLevel = level
        }

        @JvmStatic
        fun setLogListener(listener: MCLogListener) {
            logListener = listener
        }

        // Here every message goes out, tagged with the set level itself. The real SDK uses the
        // level as a floor and gives each message its own priority.
        internal fun log(message: String) = logListener?.out(logLevel, "MarketingCloudSdk", message)
    }
}

interface MCLogListener {
    fun out(level: Int, tag: String, message: String)

    class AndroidLogListener : MCLogListener {
        override fun out(level: Int, tag: String, message: String) {
            Log.println(level, tag, message)
        }
    }
}

class PushMessageManager internal constructor() {
    internal var token: String? = null

    fun setPushToken(pushToken: String) {
        token = pushToken
        MarketingCloudSdk.log("push token set")
    }

    /** A Marketing Cloud message carries _sid = SFMC; only those are handled. */
    fun handleMessage(message: RemoteMessage): Boolean =
        (message.data["_sid"] == "SFMC").also { MarketingCloudSdk.log("message handled: $it") }
}

class RegistrationManager internal constructor() {
    internal val tags = linkedSetOf<String>()

    fun edit() = Editor()

    inner class Editor {
        fun addTags(added: Collection<String>) = apply { tags.addAll(added) }

        fun removeTag(tag: String) = apply { tags.remove(tag) }

        fun commit() = true.also { MarketingCloudSdk.log("tags committed: $tags") }
    }
}
