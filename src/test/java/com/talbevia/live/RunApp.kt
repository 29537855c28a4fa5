package com.talbevia.live

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talbevia.live.activity.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerTest
import java.io.File

/**
 * Runs the app from its launcher (the manifest's Application and SplashActivity) against the server
 * stand-in, follows the screens it opens, and writes the first screen that stays to
 * target/screen.txt (its texts, shown dialogs included) and target/screen.png.
 * Run: mvn -B test -Dtest=RunApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp : ServerTest() {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            settle()
            val next = shadowOf(app).nextStartedActivity ?: if (screen.isFinishing) {
                idleUntil(20000) { shadowOf(app).peekNextStartedActivity() != null }
                shadowOf(app).nextStartedActivity
            } else break
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val text = StringBuilder("screen: ${screen.javaClass.name}\n")
        texts(screen.window.decorView, text)
        val root = screen.window.decorView
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(png)
        root.draw(canvas)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d ->
            text.append("dialog: ${d.javaClass.name}\n")
            val v = d.window!!.decorView
            texts(v, text)
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        File("target").mkdirs()
        File("target/screen.txt").writeText(text.toString())
        File("target/screen.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        print(text)
    }

    /**
     * Lets the screen's requests answer (they come back on real threads). A fixed two seconds, not
     * ServerTest.settle(): the update check uses its own OkHttpClient, which settle() does not see.
     */
    private fun settle() {
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }

    private fun texts(v: View, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && (v.text.isNotEmpty() || !v.hint.isNullOrEmpty())) {
            out.append("  ").append(if (v.text.isNotEmpty()) v.text else "[${v.hint}]").append('\n')
        }
        if (v is ViewGroup) (0 until v.childCount).forEach { texts(v.getChildAt(it), out) }
    }
}
