/*
 * The empty compose rule only finds Compose content in whatever activity ActivityScenario opens.
 * The wait, the text dump and the screenshot all run inside the scenario's use block, because
 * closing the scenario destroys the activity.
 */
package com.prilavik.koudaisaomiaoceliangyi

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The README's start command (not in the test suite): starts the launcher activity as a phone's
 * launcher would, lets the splash finish, prints the screen's text and saves target/start.png.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The !! fails the run if the manifest declares no launcher activity.
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            rule.waitUntil(10_000) { rule.onAllNodesWithText("口袋扫描测量仪").fetchSemanticsNodes().isEmpty() }
            rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }.forEach { println(it) }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(shot))
                // The path is relative to the working directory, and the target folder must
                // already exist.
                File("target/start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}
