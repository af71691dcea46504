/*
 * Checks StickerView's geometry, both on single stickers and on the editor's view. It covers where
 * a sticker is hit after a transform, how far from an icon's centre a touch still counts, how
 * small a move stays a tap, and how the zoom icon scales. The editor is opened, drawn on and
 * touched through helpers shared from EditorTest.
 */
package com.syvitix.nameart.StickerView

import android.graphics.drawable.ShapeDrawable
import android.view.MotionEvent
import com.syvitix.nameart.DrawActivity
import com.syvitix.nameart.EditorTest.Companion.draw
import com.syvitix.nameart.EditorTest.Companion.drag
import com.syvitix.nameart.EditorTest.Companion.open
import com.syvitix.nameart.EditorTest.Companion.touch
import com.syvitix.nameart.EditorTest.Companion.view
import com.syvitix.nameart.share.ShareDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules StickerView's handling rests on: hit tests, icon reach, tap slop and the zoom icon's distance. */
@RunWith(RobolectricTestRunner::class)
class StickerViewTest {
    /**
     * Builds a drawable sticker whose size comes only from the shape's intrinsic width and height.
     */
    private fun bar(width: Int, height: Int) =
        DrawableSticker(ShapeDrawable().apply { intrinsicWidth = width; intrinsicHeight = height })

    @Test
    fun aRotatedStickerIsHitWhereItLiesNowAndItsCentreKeepsHalves() {
        val sticker = bar(100, 20)
        sticker.matrix.postRotate(90f, 50f, 10f) // now upright: x 40..60, y -40..60
        assertTrue(sticker.containsPoint(50f, 50f))
        // The point (90, 10) lay inside the unrotated bar but is outside it now.
        assertFalse(sticker.containsPoint(90f, 10f))
        // A 101 by 21 sticker has its centre at 50.5 by 10.5, so the halves are not rounded to
        // whole pixels.
        assertEquals(50.5f, bar(101, 21).centerPoint.x)
        assertEquals(10.5f, bar(101, 21).centerPoint.y)
    }

    @Test
    fun anIconIsHitWithinTwiceItsRadius() {
        var view = view(open().get())
        draw(view)
        val x = StickerView.deleteIcon.centerX
        val y = StickerView.deleteIcon.centerY
        drag(view, x, y + 41, x, y + 41) // a tap on the sticker below the icon
        assertEquals(1, StickerView.stickers.size)
        view = view(open().get())
        // At 39 pixels below the icon's centre the delete icon is hit, so its reach ends between
        // 39 and 41 pixels.
        drag(view, x, y + 39, x, y + 39)
        // the last sticker went, and with it the editor state
        assertEquals(0, StickerView.stickers.size + ShareDialogs.textItems.size + DrawActivity.opacityValues.size +
            DrawActivity.stickers.size)
    }

    @Test
    fun aMoveUnderThreePixelsIsATapAndFromThreeADrag() {
        val view = view(open().get())
        val done = ArrayList<String>()
        view.setOnStickerOperationListener(object : StickerView.OperationListener {
            override fun onStickerShadow(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) { done.add("click") }
            override fun onStickerZoomed(sticker: Sticker) {}
            override fun onStickerDragged(sticker: Sticker) { done.add("drag") }
            override fun onStickerFlipped(sticker: Sticker) {}
            override fun onStickerOpacity(sticker: Sticker) {}
            override fun onStickerDeleted(sticker: Sticker) {}
        })
        // From the view's centre, a move of 2 on each axis counts as a click and a move of 3
        // straight down counts as a drag.
        val x = view.width / 2f
        val y = view.height / 2f
        drag(view, x, y, x + 2, y - 2)
        drag(view, x, y, x, y + 3)
        assertEquals(listOf("click", "drag"), done)
    }

    @Test
    fun theZoomIconScalesOnAStraightDownDrag() {
        val view = view(open().get())
        draw(view)
        val sticker = StickerView.stickers[0]
        // Measures the length of the sticker's mapped top edge, from bound point 0 to bound point
        // 1.
        fun width() = sticker.mappedBoundPoints.let { Math.hypot((it[2] - it[0]).toDouble(), (it[3] - it[1]).toDouble()) }
        val before = width()
        val centre = sticker.mappedCenterPoint
        val x = StickerView.zoomIcon.centerX
        val y = StickerView.zoomIcon.centerY
        touch(view, MotionEvent.ACTION_DOWN, x, y)
        touch(view, MotionEvent.ACTION_MOVE, x, y + 60)
        // The expected scale is the touch's distance from the sticker centre after the 60-pixel
        // move, divided by its distance before.
        val expected = Math.hypot((x - centre.x).toDouble(), (y + 60 - centre.y).toDouble()) /
            Math.hypot((x - centre.x).toDouble(), (y - centre.y).toDouble())
        assertEquals(expected, width() / before, 0.01)
    }
}
