/*
 * Each test opens the editor on a fresh DrawActivity whose name extra is "Ann", clicks one of its
 * menu entries and then asserts on the canvas background, the sticker lists or the started
 * intents. Pattern and sticker content comes from ContentServer over HTTP, so those tests poll
 * with waitFor until the adapter or a bitmap appears. The helpers row, selected and open depend on
 * one another: open clicks a menu and drains the looper, row lays out the panel so a row exists,
 * and selected reads that row's highlight. The server is started before each test and started
 * again after it, so the failure test can stop it.
 */
package com.syvitix.nameart

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.Glide
import com.syvitix.nameart.StickerView.StickerView
import com.syvitix.nameart.newmodule.adapter.ImageListAdapter
import com.syvitix.nameart.newmodule.adapter.StickerAdapter
import com.syvitix.nameart.share.ShareDialogs
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The editor's colour, photo, pattern and sticker content, symbols, and the content API through ContentServer. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private lateinit var editor: ActivityController<DrawActivity>
    /**
     * Both getters look the view up again on every use, so they always read the current activity's
     * views after a pause or resume.
     */
    private val draw get() = editor.get()
    private val canvas get() = draw.findViewById<View>(R.id.sticker_view)
    private val panel get() = draw.findViewById<RecyclerView>(R.id.background_layout)

    @Before fun setUp() {
        // Storage permissions are granted up front so the background, pattern and sticker flows
        // run without a permission dialog.
        ContentServer.start()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        editor = Robolectric.buildActivity(DrawActivity::class.java, Intent().putExtra("NameShadow", "Ann")).setup()
    }

    @After fun tearDown() {
        ContentServer.start() // back up after the failure test
        // Drops Glide's singleton so the next test builds its own rather than reusing one from an
        // earlier application.
        Glide.tearDown()
    }

    /**
     * Runs every task already queued on the main looper, such as click handlers and callbacks
     * posted from other threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, while the server, Retrofit and Glide work on their own threads. */
    private fun waitFor(done: () -> Boolean) {
        // At 20 ms per pass the loop checks about 750 times before the 15 s deadline, and the
        // final assertTrue turns a timeout into a failed test rather than a hang.
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) { Thread.sleep(20); idle() }
        assertTrue(done())
    }

    private fun row(position: Int): View {
        // An unmeasured RecyclerView binds no rows, so the panel is measured with unspecified
        // specs and laid out in a 2000 by 200 box; a position that does not fit gets no holder and
        // the !! throws.
        panel.measure(0, 0); panel.layout(0, 0, 2000, 200)
        return panel.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * A non-null background on the row's container is taken as the selection mark, so the test
     * expects the adapter to clear it on every other row.
     */
    private fun selected(row: View, container: Int) = row.findViewById<View>(container).background != null

    private fun open(menu: Int) {
        draw.findViewById<View>(menu).performClick()
        idle()
    }

    @Test fun aColourTileSetsTheCanvasBackground() {
        open(R.id.tv_background)
        assertEquals(View.VISIBLE, panel.visibility)
        row(3).findViewById<View>(R.id.pattern_image).performClick()
        // Tile 3 is expected to paint a plain red ColorDrawable, to be the only highlighted tile,
        // and to leave the photo-background flag unset.
        assertEquals(Color.RED, (canvas.background as ColorDrawable).color)
        assertTrue(selected(row(3), R.id.pattern_container))
        assertFalse(selected(row(1), R.id.pattern_container))
        assertFalse(ShareDialogs.isBackgroundPhoto)
    }

    @Test fun theAddImageTileMakesTheCroppedPhotoTheBackground() {
        open(R.id.tv_background)
        // Tile 0 is the add-image tile: it raises the photo flag and starts PhotoPickupActivity
        // instead of changing the canvas.
        row(0).findViewById<View>(R.id.pattern_image).performClick()
        assertTrue(ShareDialogs.isBackgroundPhoto)
        assertEquals(PhotoPickupActivity::class.java.name, shadowOf(draw).nextStartedActivity.component!!.className)
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        editor.pause()
        // The crop screen is only created, not set up, and onCropped is called directly with a 40
        // by 30 bitmap while the editor is paused; the editor's resume then places that exact
        // bitmap and clears the flag.
        Robolectric.buildActivity(CropActivity::class.java).get().onCropped(photo)
        editor.resume()
        assertSame(photo, (canvas.background as BitmapDrawable).bitmap)
        assertFalse(ShareDialogs.isBackgroundPhoto)
    }

    @Test fun aLoadedPatternFromTheServerBecomesTheBackground() {
        open(R.id.tv_pattern)
        waitFor { panel.adapter is ImageListAdapter }
        val patterns = (panel.adapter as ImageListAdapter).imageList.items
        assertEquals(3, patterns.size)
        // The list holds 3 patterns whose image URLs point at the local server on port 8089.
        assertTrue(patterns[1].patternImage.startsWith("http://127.0.0.1:8089/"))
        row(1).performClick() // binds every row and starts their loads; none has loaded yet
        assertEquals("Please wait while image loading.", ShadowToast.getTextOfLatestToast())
        // An index of -1 means a click before the bitmap has loaded selects nothing.
        assertEquals(-1, draw.getSelectedIndex())
        waitFor { patterns[1].bitmap != null }
        row(1).performClick()
        assertSame(patterns[1].bitmap, (canvas.background as BitmapDrawable).bitmap)
        assertEquals(1, draw.getSelectedIndex())
        assertTrue(selected(row(1), R.id.pattern_container))
        assertFalse(selected(row(2), R.id.pattern_container))
    }

    @Test fun aLoadedStickerFromTheServerIsAddedAsASticker() {
        open(R.id.tv_sticker)
        waitFor { panel.adapter is StickerAdapter }
        val stickers = (panel.adapter as StickerAdapter).stickers
        assertEquals(4, stickers.size) // both categories of the server's data folder
        // The 4 stickers form 4 distinct hash-set entries even while their bitmaps are still null.
        assertEquals(4, stickers.toHashSet().size) // hashed before their images load
        // This call only lays out the panel, which binds row 2 and starts its image load.
        row(2)
        waitFor { stickers[2].bitmap != null }
        val before = StickerView.stickers.size
        row(2).findViewById<View>(R.id.sticker_image).performClick()
        assertEquals(before + 1, StickerView.stickers.size)
        assertEquals("sticker", DrawActivity.stickers.last())
        assertTrue(selected(row(2), R.id.sticker_container))
    }

    /** Picks category [i] in the editor's symbol list and opens the SymbolActivity it asks for. */
    private fun symbols(i: Int): SymbolActivity {
        open(R.id.tv_symbol)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, i, i.toLong())
        val intent = shadowOf(draw).nextStartedActivity
        // The category index travels as a string extra named "position".
        assertEquals("$i", intent.getStringExtra("position"))
        // Pausing the editor first lets editor.resume() in the caller play the return from the
        // symbol screen.
        editor.pause()
        return Robolectric.buildActivity(SymbolActivity::class.java, intent).setup().get()
    }

    @Test fun aPickedSymbolIsAddedAsASticker() {
        val picker = symbols(24)
        val grid = picker.findViewById<GridView>(R.id.gridview_symbol)
        assertEquals(15, grid.adapter.count) // "24" is the stroke set
        assertEquals(picker.intent.getStringExtra("symbol"), picker.findViewById<TextView>(R.id.tv_title).text)
        val before = StickerView.stickers.size
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, 2)
        assertTrue(picker.isFinishing)
        editor.resume()
        assertEquals(before + 1, StickerView.stickers.size)
        assertEquals("sticker", DrawActivity.stickers.last())
        // After the pick has been added, the shared symbol id is back to null.
        assertNull(ShareDialogs.selectedSymbolId)
    }

    @Test fun backFromTheSymbolsAddsNothing() {
        val picker = symbols(0)
        val before = StickerView.stickers.size
        // Leaving with back finishes the picker without a pick, so the editor's resume adds no
        // sticker.
        picker.onBackPressed()
        assertTrue(picker.isFinishing)
        editor.resume()
        assertEquals(before, StickerView.stickers.size)
    }

    @Test fun anAbsentServerReachesOnFailureAndLeavesTheListsEmpty() {
        ContentServer.stop()
        for (menu in intArrayOf(R.id.tv_pattern, R.id.tv_sticker)) {
            // The toast record is reset on each pass, so waitFor waits for this menu's own toast
            // rather than the previous one.
            ShadowToast.reset()
            open(menu)
            waitFor { ShadowToast.getLatestToast() != null }
            assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast())
            // A failed request leaves the panel without any adapter.
            assertNull(panel.adapter)
        }
    }
}
