package com.quatelio.hero.skins.minecraft.mcpe

import android.app.Activity
import android.os.Looper
import com.quatelio.hero.skins.minecraft.mcpe.activity.MainActivity
import com.quatelio.hero.skins.minecraft.mcpe.helper.ITEM_MODEL
import com.quatelio.hero.skins.minecraft.mcpe.helper.MORE_MODEL_ARRAY_LIST
import com.quatelio.hero.skins.minecraft.mcpe.model.ItemModel
import com.quatelio.hero.skins.minecraft.mcpe.retrofit.ApiClient
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ApiServer
import java.time.Duration

// Runs the app against the replacement server in stubs/, started anew for each test.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server on a free port.
     */
    val server = ApiServer.start()

    @Before
    fun setUp() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Retrofit needs the base address to end in a slash.
        ApiClient.BASE_URL = "http://localhost:${server.address.port}/"
        // These globals outlive a test in the same process, so each test starts them from
        // defaults.
        ITEM_MODEL = ItemModel()
        MORE_MODEL_ARRAY_LIST = arrayListOf()
        SHOW_GRID_VIEW = true
    }

    @After
    fun stopServer() = server.stop(0)

    // The network answers on other threads: run the main looper until the condition holds.
    fun waitFor(condition: () -> Boolean) {
        // After 10 seconds the wait fails instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            // The sleep gives the network thread time. Idling then runs what it posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    fun startMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Returns once the first page has loaded, or its load has failed.
        waitFor { !activity.isLoading }
        return activity
    }

    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity
}
