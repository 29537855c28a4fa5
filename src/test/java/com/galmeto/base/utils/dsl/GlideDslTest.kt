/*
 * Robolectric tests of the project's Glide helpers. The rounded-corners transform runs directly on
 * a red bitmap, and the tests check which corner pixels it makes transparent. GlideDSLImpl's
 * singleTransform runs on request builders, and the tests check which Bitmap transformation each
 * builder ends up with. A picture in a temporary file is loaded through startGlideLoad and drawn,
 * to check the whole path.
 */
package com.galmeto.base.utils.dsl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.Rotate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import testsupport.ServerTest.Companion.idleUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlideDslTest {

    /**
     * A fully opaque 100 by 100 red bitmap.
     */
    private fun red() = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    private fun rounded(t: GlideRoundedCornersTransformNew): Bitmap {
        val app = RuntimeEnvironment.getApplication()
        // Runs the transform directly with the app's bitmap pool and takes the 100 by 100 result.
        return t.transform(app, BitmapResource.obtain(red(), Glide.get(app).bitmapPool)!!, 100, 100).get()
    }

    @Test
    fun roundedCornersClearOnlyTheRoundedCorners() {
        val all = rounded(GlideRoundedCornersTransformNew(30f, GlideRoundedCornersTransformNew.CornerType.ALL))
        // Radius 30 on every corner clears the pixels at (1,1) and (98,98), while the centre stays
        // red.
        assertEquals(0, Color.alpha(all.getPixel(1, 1)))
        assertEquals(0, Color.alpha(all.getPixel(98, 98)))
        assertEquals(Color.RED, all.getPixel(50, 50))

        // With CUSTOM_ALL, only the first radius is non-zero, so only the top-left corner is
        // cleared and the other three stay red.
        val topLeft = rounded(GlideRoundedCornersTransformNew(30f, 0f, 0f, 0f, GlideRoundedCornersTransformNew.CornerType.CUSTOM_ALL))
        assertEquals(0, Color.alpha(topLeft.getPixel(1, 1)))
        assertEquals(Color.RED, topLeft.getPixel(98, 1))
        assertEquals(Color.RED, topLeft.getPixel(1, 98))
        assertEquals(Color.RED, topLeft.getPixel(98, 98))
    }

    @Test
    fun dslAppliesItsTransformsInItsFixedOrder() {
        val view = ImageView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // The test only reads the transformations set on the builder.
        val request = Glide.with(view).load("http://127.0.0.1:1/a.png")
        GlideDSLImpl().apply { setContext(view, request) }.singleTransform {
            // Rotate is called before circle here, yet the assert finds Rotate, so the order of
            // calls inside the block does not decide the result.
            it.applyRotate(90)
            it.transformCircle()
        }
        // Each transform replaces the one before it, so the later one in the fixed order wins.
        assertTrue(request.transformations[Bitmap::class.java] is Rotate)

        val corner = Glide.with(view).load("http://127.0.0.1:1/b.png")
        GlideDSLImpl().apply { setContext(view, corner) }.singleTransform { it.transformCorner(4f) }
        // A corner request alone leaves the project's rounded-corners transform on the builder.
        assertTrue(corner.transformations[Bitmap::class.java] is GlideRoundedCornersTransformNew)

        val circle = Glide.with(view).load("http://127.0.0.1:1/c.png")
        GlideDSLImpl().apply { setContext(view, circle) }.singleTransform { it.transformCircle() }
        assertTrue(circle.transformations[Bitmap::class.java] is CircleCrop)
    }

    @Test
    fun aServedPictureIsDecodedAndDrawnThroughTheDsl() {
        // A red PNG written to a temporary file and deleted when the JVM exits.
        val file = File.createTempFile("pic", ".png").apply { deleteOnExit(); outputStream().use { red().compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The view is attached at 100 by 100 pixels, so Glide has a size to load at.
        val view = ImageView(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(100, 100)) }
        view.startGlideLoad(Uri.fromFile(file).toString()) { singleTransform { it.transformCircle() } }
        val drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // Loading is asynchronous, so the test polls until a drawable exists and the centre pixel
        // draws red.
        idleUntil { view.drawable != null && drawn.apply { view.draw(Canvas(this)) }.getPixel(50, 50) == Color.RED }
        // The circle crop leaves the corner pixel transparent.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)))
    }
}
