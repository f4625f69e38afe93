package com.quatelio.hero.skins.minecraft.mcpe

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.quatelio.hero.skins.minecraft.mcpe.activity.MainActivity
import com.quatelio.hero.skins.minecraft.mcpe.holder.GridViewHolder
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The start (README): opens the manifest's launcher activity, then the activity that it starts,
// prints the rows of the first page and saves the screen as target/start.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher comes from the manifest, so the start follows whatever activity it marks.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        waitFor { splash.isFinishing }
        // Robolectric does not start the next activity, so it is built from the splash's intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup().get()
        val end = System.currentTimeMillis() + 3000 // time for Picasso to show the images
        // Waits for both the page load and the 3 seconds.
        waitFor { !main.isLoading && System.currentTimeMillis() > end }
        for (i in 0 until main.groupAdapter.itemCount) {
            val row = main.groupAdapter.getItem(i)
            println("row $i: ${row.javaClass.simpleName} ${(row as? GridViewHolder)?.postModel?.title ?: ""}")
        }
        val screen = main.window.decorView
        // The size is only known after setup has laid out the screen.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target folder must exist, or opening the file throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
