/*
 * Checks that SplashActivity fetches this package's settings, stores them in Prefs and opens
 * MainActivity. It also checks that a stopped server or a 404 answer brings back the settings
 * saved earlier. Each test gets its own server from AppTest.
 */
package com.quatelio.hero.skins.minecraft.mcpe

import com.exceed.newsapplication.helper.Prefs
import com.quatelio.hero.skins.minecraft.mcpe.activity.MainActivity
import com.quatelio.hero.skins.minecraft.mcpe.activity.SplashActivity
import com.quatelio.hero.skins.minecraft.mcpe.helper.ITEM_MODEL
import com.quatelio.hero.skins.minecraft.mcpe.helper.MORE_MODEL_ARRAY_LIST
import com.quatelio.hero.skins.minecraft.mcpe.retrofit.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class SplashActivityTest : AppTest() {
    /**
     * The same preferences file the app uses, so values set here are the ones the splash finds.
     */
    private val prefs = Prefs(RuntimeEnvironment.getApplication())

    // Starts the launcher activity, checks that it opens MainActivity and returns the banner unit then in use.
    private fun startSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        return ITEM_MODEL.admob_banner
    }

    @Test
    fun startSavesTheSettingsFromTheApi() {
        assertEquals("banner-unit", startSplash())
        assertEquals("banner-unit", prefs.admob_banner)
        // Both this value and the two more entries come from the server's settings for this
        // package.
        assertEquals(3, prefs.intertitial_interval)
        assertEquals(2, MORE_MODEL_ARRAY_LIST.size)
    }

    @Test
    fun startWithoutTheApiRestoresTheSavedSettings() {
        prefs.admob_banner = "saved"
        server.stop(0)
        assertEquals("saved", startSplash())
    }

    @Test
    fun errorResponseFallsBackToTheSavedSettings() {
        prefs.admob_banner = "saved"
        // The extra path makes the requests get a 404 answer, whereas stopping the server makes
        // them fail outright.
        ApiClient.BASE_URL += "missing/"
        assertEquals("saved", startSplash())
    }
}
