/*
 * Hosts CropFragment so the user can crop one image, then hands the result to the shared editing
 * state in ShareDialogs. onCreate adds the fragment only when the storage check passes and there
 * is no saved state. It then fills fl_banner with a medium ad only when ShareDialogs.isPurchased
 * is true and the network is validated, and hides the container in every other case.
 * onRequestPermissionsResult asks again for denied permissions that can still show a rationale,
 * and for storage denied with never-ask-again it offers the app settings screen. onCropped stores
 * the bitmap, closes this screen and both picker screens, and clears AppState.imagePaths.
 */
package com.syvitix.nameart

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.core.AdSize
import app.ads.core.helper.loader.AdsLoader
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvitix.nameart.fragment.CropFragment
import com.syvitix.nameart.share.ShareDialogs
import com.syvitix.nameart.util.AppState

class CropActivity : AppCompatActivity() {
    private var bannerContainer: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        bannerContainer = findViewById(R.id.fl_banner)
        FirebaseAnalytics.getInstance(this@CropActivity)
        val granted = ShareDialogs.restartIfNoStoragePermission(this@CropActivity)
        if (granted) {
            addCropFragment(savedInstanceState)
        }

        if (ShareDialogs.isPurchased(this)) {
            val connectivityManager =
                this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected = false
            // From API 23 the active network must report NET_CAPABILITY_VALIDATED. If the
            // capabilities come back null, the result counts as not connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ?: false
            } else {
                // Older devices use NetworkInfo, which must be both connected and available. Any
                // exception here leaves isConnected false.
                try {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    isConnected =
                        activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
                } catch (ignored: Exception) {
                }

            }
            if (isConnected) {
                AdsLoader(this).loadAd(
                    AdSize.Medium,
                    bannerContainer!!,
                    listener = null,
                    isSmartAdvance = true,
                    isAdaptive = false
                )
            } else {
                // View.GONE removes the unused container from the layout so it takes no space,
                // both here and in the not-purchased branch below.
                bannerContainer!!.visibility = View.GONE
            }
        } else {
            bannerContainer!!.visibility = View.GONE
        }

    }

    private fun addCropFragment(savedInstanceState: Bundle?) {

        // On recreation the fragment manager restores the existing CropFragment itself, so adding
        // it again here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.container,
                CropFragment.newInstance()).commit()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers empty arrays, so there is nothing to evaluate.
        if (permissions.isEmpty()) {
            return
        }
        // Each denied permission is sorted by whether a rationale can still be shown. If it can,
        // the whole group for the request code is asked for again (1 for both storage permissions,
        // 2 for camera). If it cannot and the permission is still not granted, the user chose
        // never ask again.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            var neverAskAgain = false

            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission)
                    when (requestCode) {
                        1 -> ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            1
                        )
                        2 -> ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.CAMERA), 2
                        )
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            permission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.e("allowed", permission)
                    } else {
                        Log.e("set to never ask again", permission)
                        neverAskAgain = true
                    }
                }
            }
            // Only request 1, storage, leads to the settings dialog; a camera permission set to
            // never ask again gets no further prompt.
            if (neverAskAgain) {
                if (requestCode == 1) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Permissions Required")
                    builder.setMessage("Please allow permission for storage ")
                    // The positive button, labelled Cancel, only dismisses the dialog. The
                    // negative one, labelled Ok, opens this app's details page in system settings
                    // as a new task.
                    builder.setPositiveButton("Cancel") { dialog, which ->
                    }
                    builder.setNegativeButton("Ok") { dialog, which ->
                        val intent =
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    // Not cancelable, so the dialog can only be closed through one of its two
                    // buttons.
                    builder.setCancelable(false)
                    builder.create().show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()


    }

    /**
     * A null bitmap is only logged: no state changes and this screen stays open.
     */
    fun onCropped(cropped: Bitmap?) {
        Log.e("TAG", "startResultActivity: cropped -->"+cropped )

        if (cropped != null) {

            ShareDialogs.selectedFilter = "Image"

            val isBackBg = ShareDialogs.isBackgroundPhoto

            // isBackgroundPhoto picks the target. True stores the crop only as previewBitmap, while
            // false replaces both originalBitmap and resultBitmap.
            if (isBackBg) {
                Log.e("TAG", "startResultActivity (IF): cropped -->"+cropped )
                ShareDialogs.previewBitmap = cropped
            } else {
                Log.e("TAG", "startResultActivity (Else ): cropped -->"+cropped )
                ShareDialogs.originalBitmap = cropped
                ShareDialogs.resultBitmap = cropped
            }
            ShareDialogs.selectedTabIndex = 0
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
            ShareDialogs.premium = true
            finish()
            // The picker screens kept their instances for this: the user goes back to the screen that
            // opened the picker.
            AlbumImagesActivity.instance?.finish()
            PhotoPickupActivity.instance?.finish()
            // Runs after the picker screens are told to finish, so the next selection starts from
            // an empty path list.
            AppState.imagePaths.clear()
        }
    }

}
