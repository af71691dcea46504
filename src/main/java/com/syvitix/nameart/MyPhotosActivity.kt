/*
 * Shows the app's saved images in a three-column grid and can delete them all after a confirmation
 * dialog. onCreate checks storage permission through ShareDialogs, binds views and PhotoAdapter,
 * then decides on ads. onResume checks permission again and calls loadPhotos, so the list is
 * rebuilt from disk each time the screen comes back. Which folder is read and which buttons are
 * visible depend on whether the device runs API 30 or later.
 */
package com.syvitix.nameart

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.app.ads.helper.purchase.PurchaseChecker
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvitix.nameart.adapter.PhotoAdapter
import com.syvitix.nameart.share.ShareDialogs

import app.ads.core.AdManager
import app.ads.core.AdSize
import app.ads.core.NativeAdLoader

import java.io.File
import java.util.ArrayList
import java.util.Collections

class MyPhotosActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var backButton:ImageView
    private lateinit var deleteAllButton:ImageView
    private lateinit var backButtonBottom:ImageView
    private lateinit var bannerLayout: FrameLayout
    private lateinit var photosLayout: RelativeLayout
    private lateinit var noPhotosLayout: LinearLayout
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * The list handed to PhotoAdapter in initViews; it is cleared and refilled in place, and
     * notifyDataSetChanged follows when rows change.
     */
    private val photoList = ArrayList<File>()
    /**
     * SystemClock.elapsedRealtime of the last accepted delete-all tap; starting at 0 lets the
     * first tap through.
     */
    private var lastClickTime:Long = 0
    /**
     * Last filtered listing; null when the folder could not be listed.
     */
    private var photoFiles: Array<File>? = null

    /**
     * Positive-button handler. It removes only the direct entries of the legacy Images folder,
     * because nested folders are not visited and File.delete fails on a folder that is not empty.
     * The delete-all button is hidden from API 30 on, where loadPhotos reads a different folder.
     */
    private fun deleteAllPhotos(dialogInterface: DialogInterface, i: Int) {
        //Delete All Photos
        val file = File(
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "Name Art Maker" + File.separator + "Images"
        )
        // If the folder is missing, nothing is deleted, but the scan and the switch to the empty
        // layout still run.
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (file1 in files) {
                    file1.delete()
                }
            }
        }
        // Scanning the folder path lets the media store refresh its entries for the removed files.
        // The callbacks are empty, so the scan result is never awaited; a failed scan hands a null
        // uri.
        MediaScannerConnection.scanFile(
            applicationContext,
            arrayOf(file.absolutePath), null,
            object : MediaScannerConnection.MediaScannerConnectionClient {
                override fun onMediaScannerConnected() {
                }

                override fun onScanCompleted(path: String, uri: Uri?) {
                }
            })
        dialogInterface.dismiss()
        photoList.clear()
        photoAdapter.notifyDataSetChanged()
        // Same empty-state look as loadPhotos uses: dimmed to half opacity and disabled, with the
        // grid replaced by the empty layout.
        deleteAllButton.alpha = 0.5f
        deleteAllButton.isEnabled = false
        photosLayout.visibility = View.GONE
        noPhotosLayout.visibility = View.VISIBLE
    }

    /**
     * Negative-button handler; closes the dialog and leaves the files alone.
     */
    private fun cancelDelete(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * Has three outcomes. If matching files exist, the grid is shown and delete-all is enabled. If
     * the folder is missing or nothing matches, the empty layout is shown and delete-all is
     * dimmed.
     */
    private fun loadPhotos() {
        // On API 30 and later the folder is the public Pictures directory plus "Name Art Maker".
        // Below that it is the storage root plus "Name Art Maker/Images".
        val mediaStorageDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("TAG", "log: 11 ")
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath +
                    File.separator + "Name Art Maker")
        } else {
            Log.e("TAG", "log: 10 ")
            File(Environment.getExternalStorageDirectory().path + File.separator + "Name Art Maker" + File.separator + "Images")
        }
        photoList.clear()
        if (mediaStorageDir.exists()) {
            // Only entries whose names pass isImageFile are returned; a subfolder named like an
            // image would be included too.
            photoFiles = mediaStorageDir.listFiles { dir, name -> isImageFile(dir, name) }
            // null when the path cannot be listed, shown as empty
            if (!photoFiles.isNullOrEmpty()) {
                photosLayout.visibility = View.VISIBLE
                noPhotosLayout.visibility = View.GONE
                deleteAllButton.alpha = 1f
                deleteAllButton.isEnabled = true
                val list = photoFiles!!
                for (i in list.indices) {
                    BitmapFactory.decodeFile(list[i].toString())
                    photoList.add(list[i])
                }
                // File ordering compares path strings, so this is descending by name. For example,
                // "img_2.jpg" sorts before "img_10.jpg", because '2' is greater than '1'.
                Collections.sort(photoList, Collections.reverseOrder())
                photoAdapter.notifyDataSetChanged()
            } else {
                deleteAllButton.alpha = 0.5f
                deleteAllButton.isEnabled = false
                photosLayout.visibility = View.GONE
                noPhotosLayout.visibility = View.VISIBLE
            }
        } else {
            deleteAllButton.alpha = 0.5f
            deleteAllButton.isEnabled = false
            photosLayout.visibility = View.GONE
            noPhotosLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The suffix check is case-sensitive, and dir plays no part. For example, "a.jpeg" is
     * accepted, while "a.JPG" is rejected.
     */
    private fun isImageFile(dir: File, name: String): Boolean {
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
    }

    private fun setClickListeners() {
        backButton.setOnClickListener(this)
        backButtonBottom.setOnClickListener(this)
        deleteAllButton.setOnClickListener(this)
    }

    /**
     * Must run before loadPhotos or onClick touch the lateinit views. The grid uses 3 columns.
     */
    private fun initViews() {
        recyclerView = findViewById(R.id.rcv_images)
        backButton = findViewById(R.id.iv_back_my_photos)
        gridLayoutManager = GridLayoutManager(this, 3)
        photosLayout = findViewById(R.id.rl_my_photos)
        noPhotosLayout = findViewById(R.id.ll_no_photos)
        recyclerView.layoutManager = gridLayoutManager
        photoAdapter = PhotoAdapter(this, photoList)
        deleteAllButton = findViewById(R.id.iv_all_delete)
        backButtonBottom = findViewById(R.id.iv_back)
        recyclerView.adapter = photoAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Sets the exit animation for this activity.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    /**
     * Compares views by identity. Only one of the two back buttons is visible at a time, depending
     * on API level.
     */
    override fun onClick(view: View) {
        if (view == backButton) {
            onBackPressed()
            return
        }
        if (view == backButtonBottom) {
            onBackPressed()
            return
        }
        if (view == deleteAllButton){
            // Ignores taps less than 1000 ms after the last accepted one. For example, taps at
            // 5000 and 5600 ms let only the first through. Rejected taps do not move
            // lastClickTime.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            }
            lastClickTime = SystemClock.elapsedRealtime()
            val builder = AlertDialog.Builder(this@MyPhotosActivity,R.style.MyAlertDialog)
            builder.setMessage("Are you sure want to delete all Photos?")
            builder.setPositiveButton("Yes") { dialogInterface, i -> deleteAllPhotos(dialogInterface, i) }
            builder.setNegativeButton("No") { dialogInterface, i -> cancelDelete(dialogInterface, i) }
            // The dialog cannot be closed with back, so the user must choose Yes or No.
            builder.setCancelable(false)
            builder.create().show()
            return
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_my_photos)
        bannerLayout = findViewById(R.id.fl_banner)
        FirebaseAnalytics.getInstance(this)
        // Views and click listeners are bound only when restartIfNoStoragePermission returns true.
        run {
            val granted: Boolean =
                ShareDialogs.restartIfNoStoragePermission(this@MyPhotosActivity)
            if (granted) {
                initViews()
                setClickListeners()
            } else {
                finish()
                return
            }
        }
        // AdManager.showAd runs only when check() returns true.
        if (PurchaseChecker(this).check()){
            AdManager.showAd(this, false)
        }
        // The native ad is requested only when isPurchased is true and the network is validated;
        // in every other case the banner frame is collapsed.
        if (ShareDialogs.isPurchased(this)) {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // Same check as in the exit dialog: a validated capability from API 23, NetworkInfo
            // below that, and an exception counts as offline.
            val isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities: NetworkCapabilities? = cm.getNetworkCapabilities(cm.activeNetwork)
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
            } else {
                try {
                    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                    if (activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable) {
                        true
                    }else{
                        false
                    }
                } catch (e: Exception) {
                    false
                }
            }
            if (isOnline){
                val adLoader = NativeAdLoader(this)
                // Medium size, with no auto-refresh, into bannerLayout.
                adLoader.loadAd(
                    AdSize.Medium,
                    bannerLayout,
                    nativeAdView = null,
                    isTest = false,
                    isAutoRefresh = false
                )
            }else{
                bannerLayout.visibility = View.GONE
            }

        } else {
            bannerLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFinishing) return // onCreate found no storage permission and relaunched the splash
        // Checked on every resume, so files added or removed while the screen was away appear in
        // the list.
        val granted: Boolean = ShareDialogs.restartIfNoStoragePermission(this)
        if (granted) {
            loadPhotos()
        }
        // Runs even when permission was refused, since the views were already bound in onCreate.
        // From API 30, delete-all and the top back button are hidden and the bottom back button is
        // shown; older versions get the reverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("TAG", "onCreate: android 11")
            deleteAllButton.visibility = View.GONE
            backButtonBottom.visibility = View.VISIBLE
            backButton.visibility = View.GONE
        } else {
            Log.e("TAG", "onCreate: Below android 11")
            deleteAllButton.visibility = View.VISIBLE
            backButtonBottom.visibility = View.GONE
            backButton.visibility = View.VISIBLE
        }
    }


}
