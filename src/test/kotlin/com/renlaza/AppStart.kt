/*
 * Builds LoginActivity under AppRunner with native graphics on a 360 by 640 dp xhdpi screen and
 * draws its decor view into a bitmap. It saves the bitmap as a PNG and prints an outline of the
 * visible fields and labels; nothing is asserted.
 */
package com.renlaza

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renlaza.ui.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command: the launcher activity under Robolectric, its screen saved as a PNG and described. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test fun start() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        // Runs work posted during setup so the drawn frame includes it.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The start.screenshot system property overrides target/start.png, and absoluteFile makes
        // the printed path complete.
        val file = File(System.getProperty("start.screenshot", "target/start.png")).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName} is showing; screenshot: $file")
        describe(root)
    }

    /**
     * Depth-first walk that skips invisible views together with their children. EditText is
     * matched before TextView because it is a subclass, and other leaf views print nothing.
     */
    private fun describe(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is EditText -> println("  field  '${view.hint ?: ""}' = '${view.text}'")
            is TextView -> if (view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i))
        }
    }
}
