package com.aldetec

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "Aldetec"

  /**
   * Forces text scale to 1.2 for the whole activity, replacing the user's system font size.
   */
  override fun attachBaseContext(newBase: Context) {
    val config = Configuration(newBase.resources.configuration)
    // Change this value to adjust global text size (1.0f is default)
    config.fontScale = 1.2f // 20% bigger
    super.attachBaseContext(newBase.createConfigurationContext(config))
  }

  override fun getResources(): Resources {
    val res = super.getResources()
    // A scale of exactly 1.0 is left untouched; any other value is overwritten with 1.2.
    if (res.configuration.fontScale != 1.0f) {
        val config = Configuration(res.configuration)
        // Change this value to adjust global text size (must match attachBaseContext)
        config.fontScale = 1.2f
        res.updateConfiguration(config, res.displayMetrics)
    }
    return res
  }

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * with the fabricEnabled flag from [DefaultNewArchitectureEntryPoint].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Handles the notification on cold start; onNewIntent covers an already running activity.
    handleSfmcDeepLink(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    handleSfmcDeepLink(intent)
  }

  /**
   * Extrae la URL del payload de la notificación SFMC que viene en los extras del intent
   * y la re-despacha como un Intent ACTION_VIEW.
   */
  private fun handleSfmcDeepLink(intent: Intent) {
    // Bytes decode with the platform default charset; no payload means nothing to open.
    val payload = intent.extras
        ?.getByteArray("com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE")
        ?.let { String(it) }
        ?: return

    val url = extractUrl(payload)

    Log.d("SFMC", "DeepLink URL extracted: $url")

    if (!url.isNullOrEmpty()) {
      startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
          // Restricts the link to this app's own handlers.
          setPackage(packageName)
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
      )
    }
  }

  private fun extractUrl(data: String): String? {
    val regex = Regex("""movil\.tienda\.domicilios://[A-Za-z0-9\-._~:/?#\[\]@!$&'()*+,;=%]+""")

    // Eliminar caracteres nulos
    val cleanData = data.replace("\u0000", "")

    // Take the last match, falling back to the first one
    val match = regex.find(cleanData) ?: return null
    val allMatches = regex.findAll(cleanData).toList()
    val lastMatch = allMatches.lastOrNull()?.value ?: match.value

    // Remover cualquier URL http(s):// pegada al final
    val cleanUrl = lastMatch.replace(Regex("(https?://.*)$"), "").trimEnd()

    Log.d("SFMC", "extractUrl matches: ${allMatches.map { it.value.take(80) }}")
    Log.d("SFMC", "extractUrl cleanUrl: $cleanUrl")

    return cleanUrl.ifEmpty { null }
  }
}
