/*
 * Robolectric tests of MainActivity. They check the component name and text scale, and that a
 * Marketing Cloud message turns into an in-app deep link. Each message is put as raw bytes under
 * the SDK's EXTRA_MESSAGE key, and the next started activity shows which link, if any, was opened.
 */
package com.aldetec

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun sfmc(payload: String) =
        Intent().putExtra("com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE", payload.toByteArray())

    @Test
    fun startsAldetecWithTextScale() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Aldetec", activity.reactActivityDelegate.mainComponentName)
        assertEquals(1.2f, activity.resources.configuration.fontScale)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun opensSfmcDeepLinkInsideApp() {
        // The payload holds two matching links, the second split by a NUL, followed by a web URL.
        // The expected link is the second one, with the NUL dropped and the trailing URL cut off.
        val controller = Robolectric.buildActivity(
            MainActivity::class.java,
            sfmc("x movil.tienda.domicilios://old y movil.tienda.domicilios://pro\u0000ducto/7https://cdn.example/i.png")
        ).setup()
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("movil.tienda.domicilios://producto/7", started.dataString)
        assertEquals("com.aldetec", started.`package`)

        // newIntent reuses the same activity. A later message opens its own link, and one with no
        // link starts nothing.
        controller.newIntent(sfmc("open movil.tienda.domicilios://carrito"))
        assertEquals("movil.tienda.domicilios://carrito", shadowOf(controller.get()).nextStartedActivity.dataString)
        controller.newIntent(sfmc("no link here"))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
