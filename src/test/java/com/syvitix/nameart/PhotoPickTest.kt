/*
 * Feeds a fake MediaStore provider and real PNG files through the album picker, an album's image
 * grid and the crop screen. The picker groups rows by bucket, puts the chosen album's paths in
 * AppState.imagePaths and starts AlbumImagesActivity. Tapping an image there sets
 * ShareDialogs.imageUri and starts CropActivity. The crop screen reads that URI and leaves its
 * result in ShareDialogs' bitmap fields, depending on isBackgroundPhoto. FakeMediaStore.rows,
 * AppState and ShareDialogs are static, so setUp and crop reset them before each use.
 */
package com.syvitix.nameart

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.robolectric.RuntimeEnvironment
import com.syvitix.nameart.share.ShareDialogs
import com.syvitix.nameart.util.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The photo picking job: albums from MediaStore -> an album's images -> crop -> the bitmap in ShareDialogs. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickTest {
    /** MediaStore's images table as DeviceImageFragment queries it (bucket, path, id). */
    class FakeMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, selection, arguments and sort order and returns every stored row under
         * the requested column names. Each row must therefore list its values in the projection's
         * column order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        /**
         * Static, so rows added in a test reach the provider instance Robolectric registers; setUp
         * clears them.
         */
        companion object { val rows = mutableListOf<Array<Any>>() }
    }

    @get:Rule val dir = TemporaryFolder()

    @Before fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers the fake under the MediaStore authority, so the app's image queries reach it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        FakeMediaStore.rows.clear()
        // AppState is static, so its height is fixed and its paths are emptied before each test.
        AppState.screenHeight = 1000
        AppState.imagePaths.clear()
    }

    @After fun stopGlide() = Glide.tearDown() // no thumbnail of one test lands in the next

    /**
     * Writes a real w by h RGB PNG into the temporary folder and returns its path, so image
     * loaders can decode it.
     */
    private fun png(name: String, w: Int = 200, h: Int = 100) =
        dir.newFile(name).also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }.path

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after the lookup, so work posted to the main thread has run before holders are read.
     */
    private fun rows(activity: Activity, id: Int): RecyclerView = activity.findViewById<RecyclerView>(id).also { idle() }

    private fun albumImages(name: String) = Robolectric.buildActivity(AlbumImagesActivity::class.java,
        Intent().putExtra("album_name", name)).setup().get()

    @Test fun albumsAreGroupedByBucketAndOpenTheirImages() {
        // a, b and d hold real images, while e.png is empty. Camera gets two real images plus the
        // empty file, Screens gets one, and Empty gets only the empty file.
        val a = png("a.png"); val b = png("b.png"); val d = png("d.png"); val empty = dir.newFile("e.png").path
        FakeMediaStore.rows += listOf(arrayOf("Camera", a, "1"), arrayOf("Screens", d, "4"), arrayOf("Camera", b, "2"),
            arrayOf("Camera", empty, "3"), arrayOf("Empty", empty, "5"))
        val picker = Robolectric.buildActivity(PhotoPickupActivity::class.java).setup().get()
        val grid = rows(picker, R.id.rcv_album)
        // Two albums result: Empty vanishes and Camera counts 2, so a zero-byte file is not
        // counted as an image.
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(View.GONE, picker.findViewById<View>(R.id.ll_no_photos).visibility)
        assertEquals("Camera (2)", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_album_name).text.toString())
        val fragment = picker.supportFragmentManager.findFragmentById(R.id.simpleFrameLayout)!!
        // Detaching and reattaching the fragment rebuilds its view. Camera still reads (2), so the
        // reload doesn't add to the earlier list.
        picker.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        picker.supportFragmentManager.beginTransaction().attach(fragment).commitNow() // a new view loads again
        val camera = rows(picker, R.id.rcv_album).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Camera (2)", camera.findViewById<TextView>(R.id.tv_album_name).text.toString())

        // Choosing Camera puts its two real paths into AppState.imagePaths, in row order, before
        // starting the album screen.
        camera.performClick()
        assertEquals(listOf(a, b), AppState.imagePaths)
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(AlbumImagesActivity::class.java.name, next.component!!.className)
        val album = Robolectric.buildActivity(AlbumImagesActivity::class.java, next).setup().get()
        assertEquals("Camera", album.findViewById<TextView>(R.id.tv_album_title).text.toString())
        val images = rows(album, R.id.rcv_album_images)
        assertEquals(2, images.adapter!!.itemCount)

        // Tapping the second image points ShareDialogs.imageUri at b's file and starts the crop
        // screen.
        images.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Uri.fromFile(File(b)), ShareDialogs.imageUri)
        assertEquals(CropActivity::class.java.name, shadowOf(album).nextStartedActivity.component!!.className)
    }

    @Test fun noAlbumShowsTheEmptyState() {
        // An album whose only file is empty counts as no album, so the empty state shows.
        FakeMediaStore.rows += arrayOf<Any>("Empty", dir.newFile("empty.png").path, "7")
        val picker = Robolectric.buildActivity(PhotoPickupActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.ll_no_photos).visibility)
        assertEquals(View.GONE, picker.findViewById<View>(R.id.rcv_album).visibility)
    }

    @Test fun anImageThatFailedToLoadShowsTheAlert() {
        AppState.imagePaths += File(dir.root, "deleted.jpg").path // listed, but gone from the disk
        val album = albumImages("Broken")
        val row = rows(album, R.id.rcv_album_images).findViewHolderForAdapterPosition(0)!!.itemView
        val until = System.currentTimeMillis() + 10_000 // Glide fails on its own threads
        // Polls every 20 ms, running main-thread work each time, until the row is tagged failed or
        // ten seconds pass.
        while (row.tag != "failed" && System.currentTimeMillis() < until) { Thread.sleep(20); idle() }
        assertEquals("failed", row.tag)
        // A failed row shows the load alert instead of opening the crop screen.
        row.performClick()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Image failed to load.", shadowOf(alert).message.toString())
        assertNull(shadowOf(album).nextStartedActivity)
    }

    /**
     * Loads a 200 by 100 PNG into CropActivity with the three bitmap fields cleared, optionally
     * drags the crop corner, then presses done, which must finish the activity.
     */
    private fun crop(backgroundPhoto: Boolean, drag: Boolean): CropActivity {
        ShareDialogs.isBackgroundPhoto = backgroundPhoto
        ShareDialogs.previewBitmap = null; ShareDialogs.originalBitmap = null; ShareDialogs.resultBitmap = null
        // The file name includes drag, so the two calls in one test write separate files.
        ShareDialogs.imageUri = Uri.parse("file:///" + png("photo$drag.png"))
        val activity = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        idle()
        val view = activity.findViewById<View>(R.id.crop_view)
        if (drag) { // the left-top corner of the fitted 2:1 image to the view's centre
            // The image is fitted and centred, so its top-left corner lies half the drawn width
            // left of centre and half the drawn height above it. Moving that corner to the centre
            // halves each side.
            val scale = minOf(view.width / 200f, view.height / 100f)
            val x = (view.width - 200 * scale) / 2; val y = (view.height - 100 * scale) / 2
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.width / 2f, view.height / 2f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        }
        activity.findViewById<View>(R.id.iv_crop_done).performClick()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test fun theCropIsStoredInTheFieldTheEditorReads() {
        // Background photo with the corner drag: the crop is 100 by 50, half of 200 by 100 on each
        // side, and it goes to previewBitmap only.
        crop(backgroundPhoto = true, drag = true)
        val preview: Bitmap = ShareDialogs.previewBitmap!!
        assertEquals(100, preview.width); assertEquals(50, preview.height)
        assertNull(ShareDialogs.originalBitmap)

        // Without background mode or a drag, the whole 200-pixel-wide image becomes
        // originalBitmap. resultBitmap is the same object, and premium is set.
        crop(backgroundPhoto = false, drag = false)
        assertNull(ShareDialogs.previewBitmap)
        assertEquals(200, ShareDialogs.originalBitmap!!.width)
        assertSame(ShareDialogs.originalBitmap, ShareDialogs.resultBitmap)
        assertTrue(ShareDialogs.premium)
    }
}
