/*
 * Each test drives a DrawActivity opened with a name, through clicks, seek-bar callbacks and touch
 * events that the companion helpers send to the StickerView, and checks the static state kept in
 * StickerView, DrawActivity and ShareDialogs. Six of those static lists run in parallel, one entry
 * per sticker, and assertListsInStep checks that their sizes agree after adds, edits and deletes.
 * Other screens are reached by reading the intent the editor started and building that activity
 * from it, with pause and resume standing in for the trip away and back. Touch helpers draw the
 * canvas before and after each event, because the drawing is what places the selected sticker's
 * icons, and tapIcon aims at those icon centres.
 */
package com.syvitix.nameart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syvitix.nameart.StickerView.CircleSticker
import com.syvitix.nameart.StickerView.StickerView
import com.syvitix.nameart.share.ShareDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** The editor's jobs, driven through DrawActivity, StickerView's touches, FontActivity and ShareActivity. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    /**
     * The last style is the default one. Pictures lies under the external storage as on a device, and
     * FileProvider forgets the roots it found for an earlier test's storage.
     */
    @Before
    fun setUp() {
        // ShareDialogs keeps this state in static fields that outlive an activity, so each test
        // starts from the same font, colour and filter values.
        ShareDialogs.selectedFontName = null
        ShareDialogs.colorIds.clear()
        ShareDialogs.textColor = Color.BLACK
        ShareDialogs.selectedFilter = ""
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The reflective write fails with NoSuchFieldException if FileProvider no longer has a
        // private static field called sCache.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    /**
     * Index i of each list describes the same sticker, so a size mismatch means an add or a delete
     * touched only some of them.
     */
    private fun assertListsInStep(size: Int) {
        for (list in listOf(StickerView.stickers, ShareDialogs.textItems, ShareDialogs.stickerItems, DrawActivity.opacityValues,
                DrawActivity.shadowValues, DrawActivity.stickers)) assertEquals(size, list.size)
    }

    /**
     * The listener is called directly with fromUser true; the SeekBar's own progress value stays
     * unchanged.
     */
    private fun moveSeekBar(seekBar: android.widget.SeekBar, progress: Int) =
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, progress, true)

    @Test
    fun theNameBecomesATextStickerInTheFirstFont() {
        val view = view(open("Asha").get())
        assertListsInStep(1)
        assertEquals("text_sticker", StickerView.stickers[0].tag)
        assertEquals("Asha", ShareDialogs.textItems[0].name)
        // The three bundled fonts are listed in this order, and the name sticker takes the first
        // one.
        assertEquals(listOf("DejaVuSansMono-Oblique.ttf", "DejaVuSerif-Bold.ttf", "NotoMono-Regular.ttf"), ShareDialogs.fontNames)
        assertEquals("DejaVuSansMono-Oblique.ttf", ShareDialogs.stickerItems[0].fontName)
        assertSame(StickerView.stickers[0], StickerView.currentSticker)
        // fitted to half the canvas width, in its middle
        val center = StickerView.stickers[0].mappedCenterPoint
        // A 1 pixel tolerance absorbs rounding in the fitted matrix.
        assertEquals(view.width / 2f, center.x, 1f)
        assertEquals(view.height / 2f, center.y, 1f)
    }

    @Test
    fun fontActivityFromTheMenuStylesTheNameForTheEditor() {
        val fonts = Robolectric.buildActivity(FontActivity::class.java).setup().get()
        idle()
        val text = fonts.findViewById<EditText>(R.id.et_text)
        text.setText("Mia")
        item(fonts, R.id.rcv_fonts, 1, R.id.gradient_text).performClick()
        item(fonts, R.id.rcv_gradients, 0, R.id.gradient_text).performClick()
        // Only the typeface style is compared, because the typeface object need not be the same
        // instance.
        assertEquals(DrawActivity.typeface(fonts, "DejaVuSerif-Bold.ttf").style, text.typeface.style)
        assertTrue(text.paint.shader != null)
        fonts.findViewById<View>(R.id.tv_done).performClick()
        val next = shadowOf(fonts).nextStartedActivity
        assertEquals("Mia", next.getStringExtra("NameShadow"))
        Robolectric.buildActivity(DrawActivity::class.java, next).setup()
        assertEquals("Mia", ShareDialogs.textItems[0].name)
        assertEquals("DejaVuSerif-Bold.ttf", ShareDialogs.stickerItems[0].fontName)
        // Gradient row 0 is expected to give a start colour of #FF512F and an end colour of
        // #DD2476 on the editor's sticker item.
        assertEquals(Color.parseColor("#FF512F"), ShareDialogs.stickerItems[0].startColor)
        assertEquals(Color.parseColor("#DD2476"), ShareDialogs.stickerItems[0].endColor)
    }

    @Test
    fun theOpacityIconOpensThePanelWhoseSeekBarSetsTheAlpha() {
        val activity = open().get()
        tapIcon(view(activity), StickerView.opacityIcon)
        assertEquals(View.VISIBLE, DrawActivity.seekBarLayout.visibility)
        assertEquals(View.GONE, DrawActivity.menuLayout.visibility)
        moveSeekBar(DrawActivity.opacitySeekBar, 40)
        assertEquals(40, DrawActivity.opacityValues[0])
        assertEquals("40", DrawActivity.opacityCounter.text.toString())
        // The 0 to 100 opacity scale maps onto 0 to 255 alpha: 40 * 255 / 100 = 102.
        assertEquals(102, StickerView.stickers[0].drawable.alpha)
        activity.findViewById<View>(R.id.cancel_layout).performClick()
        assertEquals(View.GONE, DrawActivity.seekBarLayout.visibility)
        assertEquals(View.VISIBLE, DrawActivity.menuLayout.visibility)
    }

    @Test
    fun aMovedNameKeepsItsPlaceWhileThePanelsSwap() {
        val activity = open().get()
        val view = view(activity)
        // The drag starts on the name sticker at the canvas centre and moves it 40 px left and 60
        // px down.
        drag(view, view.width / 2f, view.height / 2f, view.width / 2f - 40, view.height / 2f + 60)
        // A copy is taken, so later changes to the sticker's matrix cannot change this reference
        // value.
        val moved = Matrix(StickerView.stickers[0].matrix)
        tapIcon(view, StickerView.opacityIcon)
        idle()
        assertEquals(moved, StickerView.stickers[0].matrix)
        activity.findViewById<View>(R.id.cancel_layout).performClick()
        idle()
        assertEquals(moved, StickerView.stickers[0].matrix)
    }

    @Test
    fun theShadowSeekBarRedrawsTheTextStickerInPlace() {
        val view = view(open().get())
        tapIcon(view, StickerView.shadowIcon)
        assertEquals(View.VISIBLE, DrawActivity.shadowSeekBarLayout.visibility)
        val before = StickerView.stickers[0]
        moveSeekBar(DrawActivity.shadowSeekBar, 60)
        assertEquals(60, DrawActivity.shadowValues[0])
        assertEquals("60", DrawActivity.shadowCounter.text.toString())
        // A shadow change replaces the sticker with a new object, but the tag and matrix carry
        // over, so the text stays where it was.
        assertNotSame(before, StickerView.stickers[0])
        assertEquals("text_sticker", StickerView.stickers[0].tag)
        assertEquals(before.matrix, StickerView.stickers[0].matrix)
    }

    @Test
    fun deletingTheMiddleStickerKeepsEveryListInStep() {
        val activity = open().get()
        val view = view(activity)
        activity.addStickerView(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), "sticker")
        activity.addStickerView(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), "sticker")
        assertListsInStep(3)
        val top = StickerView.stickers[2]
        val x = view.width / 2f
        val y = view.height / 2f
        // All three stickers are centred on the canvas, so the drag at the centre grabs the
        // topmost one, index 2, and moves it 100 px down.
        drag(view, x, y, x, y + 100)
        // With the top sticker moved away, a tap at the old centre hits the one beneath it, index
        // 1.
        drag(view, x, y, x, y) // a tap: the sticker below is selected
        assertEquals(1, ShareDialogs.selectedIndex)
        tapIcon(view, StickerView.deleteIcon)
        assertListsInStep(2)
        assertEquals(listOf("text_sticker", "sticker"), DrawActivity.stickers)
        assertEquals("Asha", ShareDialogs.textItems[0].name)
        // After the delete, slot 1 belongs to the former top sticker, an image sticker, so its
        // text item is null.
        assertNull(ShareDialogs.textItems[1])
        assertSame(top, StickerView.stickers[1])
    }

    @Test
    fun theEditIconEditsTheTextThroughFontActivity() {
        val editor = open()
        tapIcon(view(editor.get()), StickerView.editIcon)
        val edit = shadowOf(editor.get()).nextStartedActivity
        // The edit intent carries the sticker's list index under "POSITION"; 0 is the name
        // sticker.
        assertEquals(0, edit.getIntExtra("POSITION", -1))
        val fonts = Robolectric.buildActivity(FontActivity::class.java, edit).setup().get()
        idle()
        val text = fonts.findViewById<EditText>(R.id.et_text)
        assertEquals("Asha", text.text.toString())
        text.setText("Ravi")
        // Colour row 2 is expected to set red text.
        item(fonts, R.id.rcv_colors, 2, R.id.pattern_image).performClick()
        fonts.findViewById<View>(R.id.tv_done).performClick()
        assertTrue(fonts.isFinishing)
        val before = StickerView.stickers[0]
        // The edit is applied when the editor resumes, which replaces sticker 0 with a new object
        // but keeps a single entry in each list.
        editor.pause().resume()
        assertEquals("Ravi", ShareDialogs.textItems[0].name)
        assertEquals(Color.RED, ShareDialogs.textItems[0].textColor)
        assertNotSame(before, StickerView.stickers[0])
        assertListsInStep(1)
    }

    @Test
    fun saveWritesANewestFirstPictureThatTheViewerLists() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The package info gets a one-entry signature array before the save runs.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        val activity = open().get()
        activity.findViewById<View>(R.id.tv_save).performClick()
        idle()
        val first = ShareDialogs.outputFile
        // The 5 ms pause makes the two saves produce different names, and the second name must
        // sort after the first.
        Thread.sleep(5)
        activity.findViewById<View>(R.id.tv_save).performClick()
        idle()
        val second = ShareDialogs.outputFile
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Name Art Maker")
        assertEquals(folder, second.parentFile)
        assertTrue(first.length() > 0 && second.name > first.name)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FullScreenImageActivity::class.java.name, next.component!!.className)
        assertTrue(next.hasExtra("avairy"))
        val viewer = Robolectric.buildActivity(FullScreenImageActivity::class.java, next).setup().get()
        // The viewer's pager shows every file in the save folder.
        assertEquals(folder.list()!!.size, viewer.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
    }

    @Test
    fun shareShowsThePictureAndSharesTheSavedFile() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = open().get()
        activity.findViewById<View>(R.id.tv_share).performClick()
        idle()
        val next = shadowOf(activity).nextStartedActivity
        val share = Robolectric.buildActivity(ShareActivity::class.java, next).setup().get()
        val preview = share.findViewById<android.widget.ImageView>(R.id.iv_preview).drawable as BitmapDrawable
        // The preview shows the same bitmap object that the editor kept in
        // ShareDialogs.savedBitmap.
        assertSame(ShareDialogs.savedBitmap, preview.bitmap)
        share.findViewById<View>(R.id.iv_share).performClick()
        // The share button starts a chooser whose EXTRA_INTENT holds the real send intent.
        val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is shared through the app's FileProvider authority, not as a raw file path.
        assertEquals("com.syvitix.nameart.provider", uri.authority)
        assertEquals(ShareDialogs.outputFile.name, uri.lastPathSegment)
        share.findViewById<View>(R.id.iv_profile).performClick()
        // The profile button hands the same content URI to an activity started for a result.
        assertEquals(uri, shadowOf(share).nextStartedActivityForResult.intent.data)
    }

    @Test
    fun aFreshInstallAsksForStorageBeforeTheSymbolsThenAddsThePick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // the menu drops taps within 1 s of time zero
        val menu = Robolectric.buildActivity(Splash_MenuActivity::class.java).setup().get()
        // The camera button opens the name dialog, and its submit starts the editor with the
        // entered name.
        menu.findViewById<View>(R.id.camera).performClick()
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.custo_dialog_gettext).setText("Asha")
        nameDialog.findViewById<View>(R.id.custo_dialog_submit).performClick()
        val editor = Robolectric.buildActivity(DrawActivity::class.java, shadowOf(menu).nextStartedActivity).setup()
        editor.get().findViewById<View>(R.id.tv_symbol).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 24, 24)
        idle()
        // With no storage permission granted yet, picking a symbol category requests permissions
        // rather than opening the symbol screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor.get()).nextStartedActivity.action)
        val asked = shadowOf(editor.get()).lastRequestedPermission
        assertEquals(setOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            asked.requestedPermissions.toSet())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, so the editor goes on to
        // start SymbolActivity.
        editor.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, 0))
        idle()
        editor.pause()
        val symbols = Robolectric.buildActivity(SymbolActivity::class.java, shadowOf(editor.get()).nextStartedActivity).setup().get()
        val grid = symbols.findViewById<GridView>(R.id.gridview_symbol)
        assertEquals(15, grid.adapter.count)
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, 2)
        editor.resume()
        // After the pick, the editor holds the name sticker plus one symbol sticker.
        assertListsInStep(2)
        assertEquals("sticker", DrawActivity.stickers[1])
    }

    @Test
    fun withoutStorageThePickerTheViewerAndMyPhotosRelaunchTheSplash() {
        // None of the three screens is given storage permission, so each is expected to start
        // Splash_Screen and finish itself.
        for (screen in listOf(PhotoPickupActivity::class.java, FullScreenImageActivity::class.java, MyPhotosActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            assertEquals(Splash_Screen::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** The editor opened from the menu's name dialog. */
        fun open(name: String = "Asha"): ActivityController<DrawActivity> {
            val app = RuntimeEnvironment.getApplication()
            // The intent targets DrawActivity explicitly and carries the name under "NameShadow",
            // as the menu's dialog does.
            val controller = Robolectric.buildActivity(DrawActivity::class.java,
                Intent(app, DrawActivity::class.java).putExtra("NameShadow", name)).setup()
            // Idling lets the work the editor posts during setup run, including adding the name
            // sticker.
            idle()
            return controller
        }

        fun view(activity: Activity): StickerView = activity.findViewById(R.id.sticker_view)

        fun item(activity: Activity, list: Int, position: Int, id: Int): View =
            activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

        /** Draws the canvas as the screen would, which places the selected sticker's icons. */
        fun draw(view: StickerView) = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

        fun touch(view: StickerView, action: Int, x: Float, y: Float) {
            // Down time, event time and meta state are all 0; only the action and position matter
            // here.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            draw(view)
        }

        fun drag(view: StickerView, x: Float, y: Float, toX: Float, toY: Float) {
            draw(view)
            // A move to the same point as the down makes the gesture a tap.
            touch(view, MotionEvent.ACTION_DOWN, x, y)
            touch(view, MotionEvent.ACTION_MOVE, toX, toY)
            touch(view, MotionEvent.ACTION_UP, toX, toY)
        }

        fun tapIcon(view: StickerView, icon: CircleSticker) {
            // The canvas is drawn first so the icon's centre reflects the currently selected
            // sticker.
            draw(view)
            drag(view, icon.centerX, icon.centerY, icon.centerX, icon.centerY)
        }
    }
}
