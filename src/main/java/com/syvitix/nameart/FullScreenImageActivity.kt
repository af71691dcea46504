/*
 * Shows the app's saved Name Art images in a full-screen swipeable pager, with page counters,
 * delete, and share buttons for Instagram, Facebook, WhatsApp, email and a general chooser.
 * onCreate first checks storage permission through ShareDialogs, then fills photos from the public
 * storage folder, builds the views and pager, and only then attaches click listeners. onClick
 * sends every button to one handler that builds share intents from FileProvider URIs for the
 * current pager item. Deleting removes the file and its list entry and rebuilds the pager.
 * onBackPressed can reset ShareDialogs and StickerView state and return to Splash_MenuActivity.
 */
package com.syvitix.nameart

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.google.firebase.analytics.FirebaseAnalytics
import com.syvitix.nameart.StickerView.StickerView
import com.syvitix.nameart.adapter.ImagePagerAdapter
import com.syvitix.nameart.share.PrefsHelper
import com.syvitix.nameart.share.ScreenUtils
import com.syvitix.nameart.share.ShareDialogs

import app.ads.core.AdManager
import app.ads.core.AdSize

import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections

/**
 * An Activity that also acts as the single click listener for all of its buttons, so onClick tells
 * them apart by view identity.
 */
class FullScreenImageActivity : Activity(), View.OnClickListener {
    private var shareImageButton: ImageView? = null
    private var viewPager: ViewPager? = null
    private var closeButton: ImageView? = null
    private var currentPageText: TextView? = null
    private var totalPageText: TextView? = null
    private var deleteButton: ImageView? = null
    private var facebookShare: ImageView? = null
    private var instagramShare: ImageView? = null
    private var emailShare: ImageView? = null
    private var whatsAppShare: ImageView? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    /**
     * Filled once by loadImages and handed to ImagePagerAdapter in initViews. deleteImage removes
     * entries from it and then calls notifyDataSetChanged, and every share branch reads the file
     * at the pager's current index.
     */
    private val photos = ArrayList<File>()
    private var indicatorLayout: LinearLayout? = null

    /**
     * Raw listFiles result. It stays null when the folder does not exist, and loadImages then
     * throws on images!!, which its catch absorbs, leaving photos empty.
     */
    private var images: Array<File>? = null

    private var bannerLayout: FrameLayout? = null


    /**
     * Returns true when getPackageInfo finds the package. It returns false only on
     * NameNotFoundException, and any other exception propagates to the caller.
     */
    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * selectedIndex is captured when the dialog is built, so the Yes button deletes that position
     * even if the pager moves while the dialog is open.
     */
    private fun confirmDelete(selectedIndex: Int) {
        val builder = AlertDialog.Builder(this, R.style.MyAlertDialog)
        builder.setMessage("Are you sure want to delete photo?")
        builder.setPositiveButton(resources.getString(R.string.yes)) { dialog, which -> deleteImage(selectedIndex, dialog, which) }
        builder.setNegativeButton(resources.getString(R.string.no)) { dialog, which -> cancelDialog(dialog, which) }
        builder.show()
    }

    /**
     * Does nothing but dismiss the dialog when photos is empty. Otherwise the outcome depends on
     * whether File.delete on the selected entry returned true.
     */
    private fun deleteImage(selectedIndex: Int, dialog: DialogInterface, which: Int) {
        Log.e("TAG", "al_my_photos.size():" + photos.size)
        if (photos.size > 0) {
            val isDeleted = photos[selectedIndex].delete()
            Log.e("TAG", "isDeleted:$isDeleted")

            if (isDeleted) {
                // These checks use the pager's current item rather than selectedIndex. When both
                // are the same, the file is already gone and exists() returns false.
                if (photos[viewPager!!.currentItem].exists()) {
                    photos[viewPager!!.currentItem].delete()
                }
                var img = File(photos[viewPager!!.currentItem].toString())
                if (img.exists()) {
                    Log.e("TAG", "img:$img")
                    img.delete()
                }

                // Removing the entry shifts every later photo down one index. The adapter and page
                // counter below depend on this updated size.
                photos.removeAt(selectedIndex)
                if (photos.size == 0) {
                    // onBackPressed finishes the activity, but execution continues here. The
                    // adapter refresh and page update below still run on the emptied list.
                    onBackPressed()
                }
                pagerAdapter!!.notifyDataSetChanged()
                // Re-setting the adapter makes the pager rebuild its pages from the shortened list
                // instead of reusing cached ones.
                viewPager!!.adapter = pagerAdapter
                // Moves to the page before the deleted one: deleting index 3 shows index 2.
                // Deleting index 0 requests -1, which ViewPager clamps to 0.
                viewPager!!.currentItem = selectedIndex - 1
                updatePageNumber(viewPager!!.currentItem)
                Toast.makeText(this, "Image Deleted Successfully", Toast.LENGTH_SHORT).show()
            } else {
                // Reached when File.delete returns false. The activity is then closed through
                // onBackPressed.
                Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show()
                onBackPressed()
            }
        }

        dialog.cancel()
    }

    private fun cancelDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * Fills the two counters with zero-padding to two digits. Position 3 of 7 gives "04 / " and
     * "07". Position 9 of 12 gives "10 / " and "12". The threshold is 9 because the displayed
     * number is position + 1.
     */
    private fun updatePageNumber(position: Int) {
        if ((position) < 9) {
            currentPageText!!.text = "0${position + 1} / "
        } else {
            currentPageText!!.text = "${position + 1} / "
        }
        Log.e("TAG", "al_my phots==>" + photos.size)
        if (photos.size < 10) {
            totalPageText!!.text = "0${photos.size}"
        } else {
            totalPageText!!.text = "${photos.size}"
        }
    }

    /**
     * super.onBackPressed already finishes this Activity, so the extra-key branches below only add
     * the state reset and the navigation. If both keys are present, both branches run and
     * Splash_MenuActivity is started twice.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The "avairy" extra marks an arrival straight from the editor. Clearing the ShareDialogs
        // fields and the shared StickerView.stickers list lets the next editing session start
        // empty.
        if (null != intent.extras && intent.extras!!.containsKey("avairy")) {
            Log.e("TAG", "onBackPressed: 1")
            ShareDialogs.resultBitmap = null
            ShareDialogs.backgroundDrawable = null
            ShareDialogs.selectedSymbolId = null
            ShareDialogs.defaultDrawable = null
            ShareDialogs.selectedIndex = 0
            ShareDialogs.textItems.clear()
            StickerView.stickers.clear()
            startActivity(Intent(this@FullScreenImageActivity, Splash_MenuActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        }
        if (null != intent.extras && intent.extras!!.containsKey("avairy1")) {
            Log.e("TAG", "onBackPressed: 2")
            ShareDialogs.resultBitmap = null
            ShareDialogs.backgroundDrawable = null
            ShareDialogs.selectedSymbolId = null
            ShareDialogs.defaultDrawable = null
            ShareDialogs.selectedIndex = 0
            ShareDialogs.textItems.clear()
            StickerView.stickers.clear()
            startActivity(Intent(this@FullScreenImageActivity, Splash_MenuActivity::class.java))
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        }
        Log.e("TAG", "onBackPressed: 3")
        // Applies the same slide transition on every path, including when neither extra is
        // present.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
        finish()
    }

    /**
     * Shared by the delete, email and general-share buttons. A click on any one of them blocks the
     * others too: a click at 5000 ms then another at 5600 ms gives 600 < 1000, so the second is
     * ignored.
     */
    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
        if (view === closeButton) {
            onBackPressed()
        } else if (view === deleteButton) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
            }
            // Passes the index visible now. confirmDelete keeps it even though the dialog is
            // asynchronous.
            confirmDelete(viewPager!!.currentItem)
        } else if (view === instagramShare) {
            val insta = "com.instagram.android"
            val isInstaInstall = isAppInstalled(insta)
            // The authority must match the FileProvider declared in the manifest. getUriForFile
            // throws IllegalArgumentException for a file outside its configured paths. Here that
            // can happen before the install check. With no photo to show, the share buttons do
            // nothing.
            val uri: Uri = FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", photos.getOrNull(viewPager!!.currentItem) ?: return)
            if (isInstaInstall) {
                val share = Intent(Intent.ACTION_SEND)
                share.setPackage("com.instagram.android")
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.type = "image/*"
                share.putExtra(Intent.EXTRA_TEXT, "Try This Awesome App To Write Your Name Using Name Art Maker App Different Social Media. \n https://play.google.com/store/apps/details?id=" + "$packageName")
                try {
                    startActivity(share)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                try {
                    // Opens the Play Store web page for Instagram when the app is absent, so the
                    // photo is not shared on this path.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$insta")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$insta")))
                }
            }
        } else if (view === facebookShare) {
            // The whole Facebook branch sits inside one catch of Exception. An out-of-range photos
            // index or a failed startActivity is only printed, and nothing is shown to the user.
            try {
                val facebookPackage: String = "com.facebook.katana"
                val appInstalled = isAppInstalled(facebookPackage)
                if (appInstalled) {
                    // Unlike the other share branches, this one indexes photos directly instead of
                    // using getOrNull, so an empty list throws here and reaches the catch below.
                    val uri: Uri = FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", photos[viewPager!!.currentItem])
                    val share = Intent(Intent.ACTION_SEND)
                    share.setPackage("com.facebook.katana")
                    share.putExtra(
                        Intent.EXTRA_TEXT, "Try This Awesome App To Write Your Name Using Name Art Maker App Different Social Media.\n" +
                                " https://play.google.com/store/apps/details?id=" + packageName
                    )

                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    share.type = "image/jpeg"
                    // Grants the receiving app read access to the content URI, since FileProvider
                    // URIs are not readable by other apps without a grant.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(share)
                } else {
                    try {
                        // Tries the market: scheme first, which only a store app handles. It falls
                        // back to the https Play Store URL when no app resolves it.
                        val marketUri: Uri = Uri.parse("market://details?id=" + "com.facebook.katana")
                        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, marketUri)
                        startActivity(myAppLinkToMarket)

                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.facebook.katana")))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (view === emailShare) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
            }
            // ACTION_SENDTO with a bare mailto: URI limits the resolvers to email apps. The
            // chooser then lists only those.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Name Art Maker")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Try This Awesome App To Write Your Name Using Name Art Maker App Different Social Media.\n\n " + "https://play.google.com/store/apps/details?id=" + packageName)
            // The ?: return leaves onClick with no intent started when there is no photo at the
            // current index. lastClickTime has already been updated by then.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", photos.getOrNull(viewPager!!.currentItem) ?: return))
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
            }
        } else if (view === whatsAppShare) {
            val whatsAppPackage = "com.whatsapp"
            val isWhatsAppInstalled = isAppInstalled(whatsAppPackage)
            // The URI is built before the install check, so an empty photo list returns here even
            // when WhatsApp is missing.
            val uri: Uri = FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", photos.getOrNull(viewPager!!.currentItem) ?: return)
            if (isWhatsAppInstalled) {
                Log.e("TAG", "iv_whatsup_share")
                val whatsappIntent = Intent(Intent.ACTION_SEND)
                whatsappIntent.type = "image/jpeg"
                whatsappIntent.setPackage(whatsAppPackage)

                whatsappIntent.putExtra(
                    Intent.EXTRA_TEXT, "Try This Awesome App To Write Your Name Using Name Art Maker App Different Social Media.\n\n" +
                            " https://play.google.com/store/apps/details?id=" + packageName
                )
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // This call is not inside a try, so an ActivityNotFoundException from it is not
                // caught here.
                startActivity(whatsappIntent)
            } else {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$whatsAppPackage")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$whatsAppPackage")))
                }
            }
        } else if (view === shareImageButton) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
            }
            // Unlike the app-specific branches, no package is set and the chooser lists every app
            // that accepts image/jpeg.
            var uri: Uri = FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", photos.getOrNull(viewPager!!.currentItem) ?: return)
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_SUBJECT, "Name Art Maker")
            share.type = "image/jpeg"
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Try This Awesome App To Write Your Name Using Name Art Maker App Different Social Media.\n\n" +
                        " https://play.google.com/store/apps/details?id=" + packageName
            )
            share.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(share, "Share Image"))
        }
    }

    /**
     * The order matters: loadImages must fill photos before initViews builds the adapter from it,
     * and initViews must find the views before setClickListeners dereferences them with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)
        bannerLayout = findViewById(R.id.fl_banner)
        FirebaseAnalytics.getInstance(this)
        // When this returns false, onCreate finishes and returns before any view is looked up.
        // onResume relies on isFinishing to skip its own view access.
        val isAllPermissionsGranted = ShareDialogs.restartIfNoStoragePermission(this)
        if (isAllPermissionsGranted) {
            ShareDialogs.pendingAction = ""
            ShareDialogs.selectedSymbolId = null
            printKeyHashes()
            loadImages()
            initViews()
            setClickListeners()
        } else {
            finish()
            return
        }
        // The banner is loaded only when ShareDialogs.isPurchased returns true and a network is
        // available. In every other case the ad container is hidden.
        if (ShareDialogs.isPurchased(this)) {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // On API 23 and up the network counts as connected only when the active network has a
            // validated capability. Older versions use the deprecated NetworkInfo connected and
            // available flags, and any exception there counts as offline.
            val isNetworkConnected: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
            } else {
                try {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable
                } catch (e: Exception) {
                    false
                }
            }
            if (isNetworkConnected) {
                AdManager(this).loadAd(AdSize.Medium, bannerLayout!!, 0, null, false, false)
            } else {
                bannerLayout!!.visibility = View.GONE
            }
        } else {
            bannerLayout!!.visibility = View.GONE
        }
        Log.e("TAG", "onBackPressed: " + PrefsHelper.getInt(this, PrefsHelper.appOpenCountKey))

        // Ask for a rating once the app has been opened at least five times
        if (PrefsHelper.contains(
                this,
                PrefsHelper.appOpenCountKey
            ) && PrefsHelper.checkBoolean(
                this,
                PrefsHelper.rateDialogKey
            ) && PrefsHelper.getInt(this, PrefsHelper.appOpenCountKey) >= 5 && PrefsHelper.checkBooleanDefault(
                this,
                "DIALOGDISMISS",
                true
            )
        ) {
            ShareDialogs.showRatingDialog(this)
            Log.e("TAG", "onBackPressed: rate")
        }
    }


    /**
     * Runs after onCreate and on every return to the activity, so the delete button's visibility
     * is set each time rather than once.
     */
    override fun onResume() {
        super.onResume()
        if (isFinishing) return // onCreate found no storage permission and relaunched the splash

        // From API 30 (Android 11) the delete button is hidden. loadImages also reads from the
        // Pictures directory on that API level instead of the legacy folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("TAG", "onCreate: android 11")
            deleteButton!!.visibility = View.GONE
        } else {
            Log.e("TAG", "onCreate: Below android 11")
            deleteButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up every view, sizes the bottom indicator bar, attaches the adapter and picks the
     * first page. It expects loadImages to have filled photos already.
     */
    private fun initViews() {
        viewPager = findViewById(R.id.viewpager)
        deleteButton = findViewById(R.id.iv_delete_pager_items)
        closeButton = findViewById(R.id.iv_close_pager)
        currentPageText = findViewById(R.id.tv_current_page)
        totalPageText = findViewById(R.id.tv_total_page)
        pagerAdapter = ImagePagerAdapter(this, photos)
        indicatorLayout = findViewById(R.id.ll_pager_indicator)
        Log.e("TAG", "Dpi :" + ScreenUtils.getDensityName())
        val tManager = this@FullScreenImageActivity.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val phoneType = tManager.phoneType
        // A phone type of NONE, meaning no telephony radio, is treated as a tablet. The bar gets
        // 12% of the screen height: 2000 px gives 240 px.
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            Log.e("TAG", "Tablet")
            indicatorLayout!!.layoutParams.height = (applicationContext.resources.displayMetrics.heightPixels * 0.12).toInt()
        } else {
            Log.e("TAG", "Mobile")
            // On phones the height depends on the density bucket name: MDPI 10%, HDPI 12%, XHDPI
            // and XXHDPI 14%. Any other bucket keeps the height from the layout.
            if (ScreenUtils.getDensityName() == "MDPI") {
                indicatorLayout!!.layoutParams.height = (applicationContext.resources.displayMetrics.heightPixels * 0.1).toInt()
            }
            if (ScreenUtils.getDensityName() == "HDPI") {
                indicatorLayout!!.layoutParams.height = (applicationContext.resources.displayMetrics.heightPixels * 0.12).toInt()
            }
            if (ScreenUtils.getDensityName() == "XHDPI") {
                indicatorLayout!!.layoutParams.height = (applicationContext.resources.displayMetrics.heightPixels * 0.14).toInt()
            }
            if (ScreenUtils.getDensityName() == "XXHDPI") {
                indicatorLayout!!.layoutParams.height = (applicationContext.resources.displayMetrics.heightPixels * 0.14).toInt()
            }
        }
        facebookShare = findViewById(R.id.iv_facebook_share)
        instagramShare = findViewById(R.id.iv_instagram_share)
        emailShare = findViewById(R.id.iv_email_share)
        whatsAppShare = findViewById(R.id.iv_whatsup_share)
        shareImageButton = findViewById(R.id.iv_share_image)


        viewPager!!.adapter = pagerAdapter
        // Opened with "avairy" or "avairy1", the pager starts at page 0, the highest path name
        // after sorting. Otherwise it starts at ShareDialogs.selectedPhotoPosition.
        if (null != intent.extras && intent.extras!!.containsKey("avairy")) {
            viewPager!!.currentItem = 0
        } else if (null != intent.extras && intent.extras!!.containsKey("avairy1")) {
            viewPager!!.currentItem = 0
        } else {
            // selectedPhotoPosition is a shared ShareDialogs value set outside this activity. It
            // indexes into the same sorted order that loadImages produces.
            viewPager!!.currentItem = ShareDialogs.selectedPhotoPosition
            Log.e("TAG", "Share.my_photos_position=>" + ShareDialogs.selectedPhotoPosition)
        }
        val animBottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        indicatorLayout!!.startAnimation(animBottomUp)
        // Sets an unpadded total. updatePageNumber switches it to the zero-padded form once the
        // pager reports its first scroll.
        totalPageText!!.text = photos.size.toString()

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Updates the counters while scrolling, not only on selection. position is the page at
            // the left edge, so during a swipe back the counter shows the page being entered.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Log.e("TAG", "onPageScrolled")
                updatePageNumber(position)
            }

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

        })
    }

    private fun setClickListeners() {
        closeButton!!.setOnClickListener(this)
        deleteButton!!.setOnClickListener(this)
        shareImageButton!!.setOnClickListener(this)
        facebookShare!!.setOnClickListener(this)
        instagramShare!!.setOnClickListener(this)
        emailShare!!.setOnClickListener(this)
        whatsAppShare!!.setOnClickListener(this)
    }

    /**
     * Lists image files from the app's save folder into photos, newest name first. Any failure,
     * including a missing folder, is printed and leaves photos empty.
     */
    private fun loadImages() {
        try {
            var path: File? = null
            // API 30 and up read from Pictures/Name Art Maker. Older versions read from Name Art
            // Maker/Images at the root of external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.e("TAG", "log: 11 ")
                path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).
                absolutePath + File.separator + "Name Art Maker")
            } else {
                Log.e("TAG", "log: 10 ")
                path = File(Environment.getExternalStorageDirectory().path +
                        File.separator + "Name Art Maker" + File.separator + "Images")
            }
            Log.e("TAG", "PATH ===>" + path.toString())
            if (path.exists()) {
                // The extension match is case-sensitive, so a name ending in ".JPG" or ".PNG" is
                // skipped.
                images = path.listFiles({ dir: File?, fName: String -> fName.endsWith(".jpg") || fName.endsWith(".jpeg") || fName.endsWith(".png") })
            }
            if (images!!.isNotEmpty()) {
                for (i in images!!.indices) {
                    BitmapFactory.decodeFile(images!![i].toString())
                    photos.add(images!![i])

                }
                // File ordering compares path names, so the reverse order puts the
                // lexicographically greatest name at index 0.
                Collections.sort(photos, Collections.reverseOrder())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Logs the SHA hash of each signing certificate of the app
    private fun printKeyHashes() {
        // Looks up this package by a fixed name instead of packageName. Both lookup and digest
        // failures are caught and ignored, so nothing is logged in those cases.
        try {
            val info = packageManager.getPackageInfo(
                "com.syvitix.nameart",
                PackageManager.GET_SIGNATURES
            )
            for (signature in info.signatures) {
                // A new MessageDigest is created for each signature, so each logged hash covers
                // exactly one certificate. The digest is Base64 encoded with the DEFAULT flags,
                // which end the output with a newline.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }
}
