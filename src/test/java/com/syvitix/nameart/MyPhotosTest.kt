/*
 * Points both external storage roots at one temporary folder and writes one-byte files into it
 * with save. It then checks what the saved pictures list and the full-screen viewer show, delete
 * and share. The viewer opens at ShareDialogs.selectedPhotoPosition, a static value that list taps
 * set and some tests set directly, so it must be set before viewer is called. Buttons are pressed
 * through tap, which moves the clock on first, and delete confirmations through confirm.
 */
package com.syvitix.nameart

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syvitix.nameart.share.ShareDialogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** My Photos and the full-screen viewer, run on SDK 35 (the Pictures/Name Art Maker folder). */
@RunWith(RobolectricTestRunner::class)
class MyPhotosTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One folder for the whole JVM run; setUp only empties it and never replaces it.
     */
    companion object { val storage: File = Files.createTempDirectory("storage").toFile() }
    /**
     * A getter, so it follows the public directory setUp sets: the Pictures folder under storage,
     * then Name Art Maker.
     */
    private val pictures get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Name Art Maker")

    /**
     * As on a device, Pictures sits inside the storage root, which stays one folder for the JVM (FileProvider keeps
     * its roots); an installed app is signed (the viewer logs its key hashes); the storage permission is granted.
     */
    @Before
    fun setUp() {
        // Removes the previous test's files, so each test starts with no pictures.
        storage.listFiles()!!.forEach { it.deleteRecursively() }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath())
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Creates dir if needed, writes a one-byte file for each name and returns the files in the
     * order given.
     */
    private fun save(dir: File, vararg names: String) = names.map { File(dir.apply { mkdirs() }, it).apply { writeBytes(byteArrayOf(1)) } }

    /** The debounced buttons compare with the last tap time, so the clock moves on before each tap. */
    private fun tap(activity: Activity, id: Int) {
        // Moves the clock on before the tap, and the idle after the click runs whatever the click
        // posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The confirm dialogs' buttons show below API 30 only; here their handler is driven directly. */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted, so the delete is finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Starts the viewer with an optional boolean extra set to true; the page it opens on comes
     * from ShareDialogs.selectedPhotoPosition.
     */
    private fun viewer(extra: String? = null) = Robolectric.buildActivity(FullScreenImageActivity::class.java,
        Intent(app, FullScreenImageActivity::class.java).apply { if (extra != null) putExtra(extra, true) }).setup().get()

    /**
     * Joins the current-page and total-page views, so the result reads like 02 / 03.
     */
    private fun counter(a: Activity) =
        a.findViewById<TextView>(R.id.tv_current_page).text.toString() + a.findViewById<TextView>(R.id.tv_total_page).text

    @Test
    fun listsPicturesHighestNameFirstWithEmptyState() {
        val controller = Robolectric.buildActivity(MyPhotosActivity::class.java).setup()
        val a = controller.get()
        // An empty folder shows the no-photos view and disables delete-all.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_no_photos).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_my_photos).visibility)
        assertFalse(a.findViewById<View>(R.id.iv_all_delete).isEnabled)
        pictures.apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1)) // a file in the folder's place can't be listed
        // Pausing and resuming makes the list load from disk again.
        controller.pause().resume()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_no_photos).visibility)
        pictures.delete()

        // Of these, only c.jpeg, b.jpg and a.png are listed, highest name first; note.txt and the
        // upper-case D.JPG are left out.
        save(pictures, "a.png", "c.jpeg", "b.jpg", "note.txt", "D.JPG")
        controller.pause().resume()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_my_photos).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_no_photos).visibility)
        // Reads the private photoList field by reflection to check its order.
        val list = MyPhotosActivity::class.java.getDeclaredField("photoList").apply { isAccessible = true }.get(a) as List<*>
        assertEquals(listOf("c.jpeg", "b.jpg", "a.png"), list.map { (it as File).name })
        assertEquals(3, a.findViewById<RecyclerView>(R.id.rcv_images).adapter!!.itemCount)
    }

    @Test
    fun tapOpensTheViewerAtThatPage() {
        save(pictures, "a.png", "b.png", "c.png")
        val a = Robolectric.buildActivity(MyPhotosActivity::class.java).setup().get()
        val grid = a.findViewById<RecyclerView>(R.id.rcv_images)
        // Measuring and laying out the grid at 480 by 800 creates the view holders that
        // findViewHolderForAdapterPosition returns.
        grid.measure(0, 0); grid.layout(0, 0, 480, 800)
        // Tapping item 1 stores position 1 and starts the viewer. A viewer built afterwards opens
        // on page 1, shown one-based and zero-padded as 02 / 03.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, ShareDialogs.selectedPhotoPosition)
        assertEquals(FullScreenImageActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        val v = viewer()
        assertEquals(1, v.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertEquals("02 / 03", counter(v))
    }

    @Test
    fun deleteOneRemovesThatPictureAndStepsBack() {
        // Deleting page 1 of three removes b.png only. The pager drops to two pages and steps back
        // to the first, 01 / 02, and the viewer stays open.
        val files = save(pictures, "a.png", "b.png", "c.png")
        ShareDialogs.selectedPhotoPosition = 1
        val v = viewer()
        tap(v, R.id.iv_delete_pager_items)
        confirm()
        assertFalse(files[1].exists())
        assertTrue(files[0].exists() && files[2].exists())
        assertEquals(2, v.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals("01 / 02", counter(v))
        assertFalse(v.isFinishing)
    }

    @Test
    fun deleteAllEmptiesTheImagesFolder() {
        // Delete-all empties the Images folder under the storage root, which is a different folder
        // from Pictures. It then shows the empty state with delete-all disabled.
        val images = File(Environment.getExternalStorageDirectory(), "Name Art Maker/Images")
        val files = save(images, "a.png", "b.jpg")
        val a = Robolectric.buildActivity(MyPhotosActivity::class.java).setup().get()
        tap(a, R.id.iv_all_delete)
        confirm()
        assertTrue(files.none { it.exists() })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_no_photos).visibility)
        assertFalse(a.findViewById<View>(R.id.iv_all_delete).isEnabled)
    }

    @Test
    fun sharesHandTheCurrentPictureThroughTheFileProvider() {
        save(pictures, "a.png", "b.png")
        // With the three target packages installed, each share button sends straight to its
        // package.
        for (p in listOf("com.instagram.android", "com.facebook.katana", "com.whatsapp"))
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = p })
        // The list runs highest name first, b.png then a.png, so position 1 is a.png, the file the
        // stream URI names.
        ShareDialogs.selectedPhotoPosition = 1
        val v = viewer()
        val stream = Uri.parse("content://com.syvitix.nameart.provider/pictures/a.png")
        // Each direct share is a SEND intent limited to its package, with the picture's content
        // URI as the stream.
        for ((id, target) in listOf(R.id.iv_instagram_share to "com.instagram.android",
                R.id.iv_facebook_share to "com.facebook.katana", R.id.iv_whatsup_share to "com.whatsapp")) {
            tap(v, id)
            val sent = shadowOf(v).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, sent.action)
            assertEquals(target, sent.`package`)
            assertEquals(stream, sent.getParcelableExtra(Intent.EXTRA_STREAM))
        }
        // Email wraps a SENDTO mailto: intent in a chooser, and the general share wraps a SEND
        // intent; both carry the same stream.
        tap(v, R.id.iv_email_share)
        val mail = shadowOf(v).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(stream, mail.getParcelableExtra(Intent.EXTRA_STREAM))
        tap(v, R.id.iv_share_image)
        val chooser = shadowOf(v).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val any = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, any.action)
        assertEquals(stream, any.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun withNoPictureLeftTheSharesDoNothing() {
        // No files are saved, so the viewer has no current picture and none of these taps starts
        // anything.
        val v = viewer()
        for (id in listOf(R.id.iv_instagram_share, R.id.iv_whatsup_share, R.id.iv_email_share, R.id.iv_share_image)) tap(v, id)
        assertNull(shadowOf(v).nextStartedActivity)
    }

    @Test
    fun missingAppsOpenTheirStorePageAndBackFromTheEditorGoesToTheMenu() {
        save(pictures, "a.png")
        // With none of the target packages installed, each share opens a store page instead: two
        // as web links and one as a market link. The extra set here makes back start the menu and
        // finish the viewer.
        val v = viewer("avairy")
        for ((id, page) in listOf(R.id.iv_instagram_share to "https://play.google.com/store/apps/details?id=com.instagram.android",
                R.id.iv_facebook_share to "market://details?id=com.facebook.katana",
                R.id.iv_whatsup_share to "https://play.google.com/store/apps/details?id=com.whatsapp")) {
            tap(v, id)
            val store = shadowOf(v).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals(page, store.dataString)
        }
        v.onBackPressed()
        assertEquals(Splash_MenuActivity::class.java.name, shadowOf(v).nextStartedActivity.component!!.className)
        assertTrue(v.isFinishing)
    }
}
