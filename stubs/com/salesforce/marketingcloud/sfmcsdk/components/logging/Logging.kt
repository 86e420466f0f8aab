/* Stand-in for the Salesforce Marketing Cloud SDK's logging, which no registry here serves. */
package com.salesforce.marketingcloud.sfmcsdk.components.logging

import android.util.Log

/**
 * Only DEBUG exists here, while the SDK's LogLevel has more levels.
 */
enum class LogLevel(val priority: Int) { DEBUG(Log.DEBUG) }

interface LogListener {
    fun out(level: LogLevel, tag: String, message: String)

    class AndroidLogger : LogListener {
        override fun out(level: LogLevel, tag: String, message: String) {
            Log.println(level.priority, tag, message)
        }
    }
}
