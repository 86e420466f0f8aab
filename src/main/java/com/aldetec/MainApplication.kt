/*
 * Starts the Marketing Cloud SDK as the app process is created and gives React Native one package,
 * SFMCPackage. The companion functions are what SFMCModule calls. None keeps an SDK reference:
 * each hands its work to SFMCSdk.requestSdk. Tag edits go one level deeper, through the push
 * module's registration manager, where one chain opens an editor, changes the tags and commits
 * them.
 */
package com.aldetec

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> = listOf(SFMCPackage())
  }

  override fun onCreate() {
    super.onCreate()
    SFMCSdk.configure(this)
  }

  /**
   * Called by SFMCModule; each call reaches the SDK once it is ready.
   */
  companion object {
    fun setContactKey(contactKey: String) = SFMCSdk.requestSdk { it.identity.setProfileId(contactKey) }

    fun setProfileAttribute(key: String, value: String) = setProfileAttributes(mapOf(key to value))

    fun setProfileAttributes(attributes: Map<String, String>) =
        SFMCSdk.requestSdk { it.identity.setProfileAttributes(attributes) }

    fun clearProfileAttribute(key: String) = SFMCSdk.requestSdk { it.identity.clearProfileAttribute(key) }

    fun addTag(tag: String) = addTags(listOf(tag))

    fun addTags(tags: List<String>) =
        SFMCSdk.requestSdk { sdk -> sdk.mp { it.registrationManager.edit().addTags(tags).commit() } }

    fun removeTag(tag: String) =
        SFMCSdk.requestSdk { sdk -> sdk.mp { it.registrationManager.edit().removeTag(tag).commit() } }

    /**
     * The contact key is set first, then attributes, then tags. A null map or list is skipped, so
     * registerContact("c-3", null, null) only sets the profile id.
     */
    fun registerContact(contactKey: String, attributes: Map<String, String>?, tags: List<String>?) {
      setContactKey(contactKey)
      attributes?.let { setProfileAttributes(it) }
      tags?.let { addTags(it) }
    }
  }
}
