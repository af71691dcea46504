/*
 * Runs the app's main menu. onCreate inflates the menu, records the screen size in AppState and
 * PrefsHelper, raises a rating counter, and wires the tiles to a name dialog, the font screen, the
 * photo list, sharing and the app center. The font and photo tiles call requestStoragePermissions
 * first; when access is missing, onRequestPermissionsResult completes the same navigation using
 * request code 2 for fonts and 1 for photos. ShareDialogs.isPurchased decides which of moreLayout,
 * promoLayout and adContainer is visible, both in onCreate and in onPostResume. onBackPressed
 * picks a rating dialog, ExitDialog or ShareDialogs.showExitDialog from stored preferences and a
 * connectivity test.
 */
package com.syvitix.nameart

import android.Manifest
import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.example.app.appcenter.AppCenterFactory
import com.syvitix.nameart.share.PrefsHelper
import com.syvitix.nameart.share.ShareDialogs
import com.syvitix.nameart.util.AppState
import com.syvitix.nameart.util.DebouncedClickListener

import app.ads.core.AdSize
import app.ads.core.NativeAdHelper

class Splash_MenuActivity : AppCompatActivity() {
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted tap on the text tile. onTextClick
     * compares new taps against it and updates it only when a tap is accepted.
     */
    private var lastClickTime: Long = 0
    /**
     * Assigned in onCreate before setupLayoutListener runs. The layout listener reads its size
     * after the first layout pass.
     */
    private lateinit var mainLayout: LinearLayout
    private lateinit var moreLayout: LinearLayout
    private lateinit var promoLayout: LinearLayout
    /**
     * Holds the native ad. It is hidden in onCreate whenever no ad is requested, and its
     * visibility is set again in onPostResume.
     */
    private lateinit var adContainer: FrameLayout


    /**
     * Passed to the app center builder in onMoreClick. sendShareIntent builds its own text from
     * the running packageName instead.
     */
    private val shareText = "Download this amazing \"Name Art\" app from play store\n" +
            "Click on the link given below to download: App Download Link:-\n" +
            "https://play.google.com/store/apps/details?id=com.example.nameart\n"
    private val links = ArrayList<String>()
    /**
     * color is a parsed ARGB value, while backgroundColorRes holds a resource id. Both are passed
     * as they are to the app center builder.
     */
    private var color: Int = Color.parseColor("#0299A7")
    private var backgroundColorRes: Int = R.color.white


    /**
     * Sends a plain-text ACTION_SEND through a chooser. Any exception thrown while building or
     * starting it is printed and swallowed, so the tap then does nothing.
     */
    private fun sendShareIntent() {
        Log.e("click", "share_app: ")
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Download this amazing \"Name Art\" app from play store https://play.google.com/store/apps/details?id=$packageName"
            )
            this@Splash_MenuActivity.startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Drops a tap that comes less than 1000 ms after the last accepted one, so a quick double tap
     * opens only one dialog. Example: with a tap accepted at 5000 ms, a tap at 5600 gives 600 <
     * 1000 and returns. A tap at 6100 gives 1100, which opens the dialog and stores 6100.
     */
    fun onTextClick() {
        val onDoubleClickIntervals: Long = 1000
        if (SystemClock.elapsedRealtime() - lastClickTime < onDoubleClickIntervals) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        showTextDialog()
    }

    // Asks for the name to draw and opens the drawing screen with it.
    private fun showTextDialog() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.custdialoggettext, null)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        // The !! throws if the dialog has no window. The window is set to full width with a
        // transparent background, so the inflated layout supplies the visible shape.
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val editText: EditText = view.findViewById(R.id.custo_dialog_gettext)
        view.findViewById<View>(R.id.custo_dialog_cancle).setOnClickListener { dialog.cancel() }
        view.findViewById<View>(R.id.custo_dialog_submit).setOnClickListener {
            // trim with it <= ' ' strips spaces and control characters, so input made only of
            // whitespace sets an error on the field and keeps the dialog open. The untrimmed text
            // is what goes to DrawActivity under the NameShadow key.
            if (editText.text.toString().trim { it <= ' ' }.isEmpty()) {
                editText.error = "Please Add Text"
                editText.invalidate()
            } else {
                val intent = Intent(this, DrawActivity::class.java)
                intent.putExtra("NameShadow", editText.text.toString())
                // With CLEAR_TOP plus SINGLE_TOP, an existing DrawActivity in the stack is
                // brought forward and anything above it is closed. That instance receives this
                // intent instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                // The dialog closes only after a non-blank name has been sent.
                dialog.cancel()
            }
        }
    }

    /**
     * Clears the three shared bitmaps in ShareDialogs before opening FontActivity. If storage
     * access is missing, nothing opens yet. onRequestPermissionsResult with code 2 repeats the
     * same reset and launch after a grant.
     */
    private fun onTextFontClick(view: View) {
        if (requestStoragePermissions(2)) {
            ShareDialogs.resultBitmap = null
            ShareDialogs.previewBitmap = null
            ShareDialogs.originalBitmap = null
            this.startActivity(Intent(this, FontActivity::class.java))
        }
    }


    /**
     * Returns true if either the write or the read storage permission is already granted; one of
     * the two is enough. Otherwise it requests both with requestedId as the request code and
     * returns false, so the caller waits for onRequestPermissionsResult. Callers pass 1 for photos
     * and 2 for fonts, which matches the when branches there.
     */
    private fun requestStoragePermissions(requestedId: Int): Boolean {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            return true
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), requestedId
            )
        }
        return false
    }

    /**
     * Opens MyPhotosActivity with a slide transition when storage access is held. The grant path
     * for code 1 in onRequestPermissionsResult repeats this launch and animation.
     */
    private fun onPhotosClick(view: View) {
        if (this.requestStoragePermissions(1)) {
            this.startActivity(Intent(this, MyPhotosActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * Sets a fixed package name, shareText, the background resource and the theme color on the app
     * center builder, then calls launch after all the setters.
     */
    private fun onMoreClick(view: View) {
        AppCenterFactory.create(this).run {
            setPackageName("com.example.nameart")  //package name
            setShareText(shareText)         //share text
            setBackgroundColor(backgroundColorRes)
            setThemeColor(color)
            launch()
        }
    }

    /**
     * super.onBackPressed is never called here. The rating dialog is shown only when the
     * open-count key exists, the rateDialogKey check passes, the count is at least 5, and
     * checkBooleanDefault for DIALOGDISMISS with default true passes. Every other path runs the
     * same fallback. If the app is purchased and the network is up, ExitDialog is shown and the
     * method returns. Otherwise ShareDialogs.showExitDialog is called with an empty string.
     */
    override fun onBackPressed() {
        Log.e("TAG", "onBackPressed: ${PrefsHelper.getInt(this, PrefsHelper.appOpenCountKey)}")
        if (PrefsHelper.contains(this, PrefsHelper.appOpenCountKey)) {
            if (PrefsHelper.checkBoolean(this, PrefsHelper.rateDialogKey)) {
                if (PrefsHelper.getInt(this, PrefsHelper.appOpenCountKey) >= 5) {
                    if (PrefsHelper.checkBooleanDefault(this, "DIALOGDISMISS", true)) {
                        ShareDialogs.showRatingDialog(this)
                        Log.e("TAG", "onBackPressed: rate")
                    } else {
                        if (ShareDialogs.isPurchased(this)) {
                            val connectivityManager =
                                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            // On API 23 and above, the device counts as online only when the
                            // active network has NET_CAPABILITY_VALIDATED; a null network or null
                            // capabilities gives false. Below 23, NetworkInfo must be both
                            // connected and available, and any exception counts as offline.
                            val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
                            } else {
                                try {
                                    connectivityManager.activeNetworkInfo?.let { activeNetwork ->
                                        activeNetwork.isConnected && activeNetwork.isAvailable
                                    } ?: false
                                } catch (e: Exception) {
                                    false
                                }
                            }
                            if (isConnected) {
                                val dialog = ExitDialog(this)
                                dialog.show()
                                return
                            }
                        }
                        // Reached when the app is not purchased or the connectivity test failed.
                        ShareDialogs.showExitDialog(this, "")
                    }
                } else {
                    // The open count is below 5, so the rating dialog is skipped and the exit
                    // fallback runs.
                    if (ShareDialogs.isPurchased(this)) {
                        val connectivityManager =
                                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
                        } else {
                            try {
                                connectivityManager.activeNetworkInfo?.let { activeNetwork ->
                                    activeNetwork.isConnected && activeNetwork.isAvailable
                                } ?: false
                            } catch (e: Exception) {
                                false
                            }
                        }
                        if (isConnected) {
                            val dialog = ExitDialog(this)
                            dialog.show()
                            return
                        }
                    }
                    ShareDialogs.showExitDialog(this, "")
                }
            } else {
                // The rateDialogKey check failed, so no rating dialog is shown whatever the open
                // count is.
                if (ShareDialogs.isPurchased(this)) {
                    val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                        networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
                    } else {
                        try {
                            connectivityManager.activeNetworkInfo?.let { activeNetwork ->
                                activeNetwork.isConnected && activeNetwork.isAvailable
                            } ?: false
                        } catch (e: Exception) {
                            false
                        }
                    }
                    if (isConnected) {
                        val dialog = ExitDialog(this)
                        dialog.show()
                        return
                    }
                }
                ShareDialogs.showExitDialog(this, "")
            }
        } else {
            // No open count is stored yet, so the same exit fallback runs.
            if (ShareDialogs.isPurchased(this)) {
                val connectivityManager =
                        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
                } else {
                    try {
                        connectivityManager.activeNetworkInfo?.let { activeNetwork ->
                            activeNetwork.isConnected && activeNetwork.isAvailable
                        } ?: false
                    } catch (e: Exception) {
                        false
                    }
                }
                if (isConnected) {
                    val dialog = ExitDialog(this)
                    dialog.show()
                    return
                }
            }
            ShareDialogs.showExitDialog(this, "")
        }
    }

    /**
     * Passed to loadNativeAd. The Boolean it receives is ignored.
     */
    private val adLoadCallback: (Boolean) -> Unit = {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.menu_activity)

        mainLayout = findViewById(R.id.main_layout)
        val photos: LinearLayout = findViewById(R.id.photos)
        val text: LinearLayout = findViewById(R.id.camera)
        val myphoto: LinearLayout = findViewById(R.id.splash_free)
        moreLayout = findViewById(R.id.splash_more)
        promoLayout = findViewById(R.id.splash_more1)
        adContainer = findViewById(R.id.fl_adplaceholder)

        // setupLayoutListener overwrites both right after with values from getSize.
        val display: Display = this.window.windowManager.defaultDisplay
        AppState.screenHeight = display.height
        AppState.screenWidth = display.width

        setupLayoutListener()

        // Purchased users see the more tile and everyone else sees the promo share tile.
        // onPostResume applies the same rule each time the screen returns.
        if (ShareDialogs.isPurchased(this)) {
            moreLayout.visibility = View.VISIBLE
            promoLayout.visibility = View.GONE
        } else {
            moreLayout.visibility = View.GONE
            promoLayout.visibility = View.VISIBLE
        }

        // Adds one to the counter on each creation while no_dialog_needed is false and the value
        // is at most 4. The counter therefore stops at 5: a value of 4 becomes 5, and then 5 > 4
        // ends the increments.
        if (!PrefsHelper.checkBoolean(this, "no_dialog_needed") && PrefsHelper.getInt(
                this,
                "rating_counter"
            ) <= 4
        ) {
            PrefsHelper.putInt(
                this,
                "rating_counter",
                PrefsHelper.getInt(this, "rating_counter") + 1
            )
        }

        // The tile ids differ from their actions: the photos view opens fonts, camera opens the
        // name dialog, and splash_free opens the photo list.
        photos.setOnClickListener { view: View -> onTextFontClick(view) }
        text.setOnClickListener { view: View -> onTextClick() }
        myphoto.setOnClickListener { view: View -> onPhotosClick(view) }
        promoLayout.setOnClickListener (object: DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                sendShareIntent()
            }
        })
        moreLayout.setOnClickListener { view: View -> onMoreClick(view) }
        // A native ad is requested only when the app is purchased and the same connectivity test
        // used in onBackPressed passes. In every other case the container is hidden.
        if (ShareDialogs.isPurchased(this)) {
            val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
            } else {
                try {
                    connectivityManager.activeNetworkInfo?.let { activeNetwork ->
                        activeNetwork.isConnected && activeNetwork.isAvailable
                    } ?: false

                } catch (e: Exception) {
                    false
                }
            }
            if (isConnected) {
                val ad = NativeAdHelper(this)
                // The listener is null and reTry is true, so the load result reaches only
                // adLoadCallback.
                ad.loadNativeAd(
                        AdSize.Big,
                        adContainer,
                        listener = null,
                        reTry = true,
                        isDarkTheme = false,
                        callBack = adLoadCallback
                )
            } else {
                adContainer.visibility = View.GONE
            }
        }
        else
            adContainer.visibility = View.GONE
    }

    /**
     * Registers a one-shot layout listener on mainLayout, then right away stores the display size
     * from getSize into AppState and into PrefsHelper under screenHeightKey and screenWidthKey.
     * The listener runs later, after the first layout pass, so the stored size does not depend on
     * it.
     */
    private fun setupLayoutListener() {
        mainLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                @TargetApi(16)
                override fun onGlobalLayout() {

                    // The listener removes itself first so that it runs only once and not on every
                    // later layout pass. removeOnGlobalLayoutListener needs API 16, which the
                    // TargetApi annotation marks.
                    getMainLayout().viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val height = getMainLayout().height
                    val deviceWidth = getMainLayout().width
                    val x_axis = getMainLayout().x
                    val y_axis = getMainLayout().y

                    // The measured width goes to the two companion setters, and the other measured
                    // values only reach the log.
                    setLayoutWidth(getMainLayout().width.toFloat())
                    setDeviceWidth(getMainLayout().width.toFloat())
                    Log.e("devicewidth", "$deviceWidth   *   $height")
                    Log.e("devicewidth_X", "$x_axis")
                    Log.e("devicewidth_Y", "$y_axis")
                    Log.e("tree", "1")

                }
            }
        )
        val display = this.window.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        val height = size.y
        AppState.screenWidth = width
        AppState.screenHeight = height

        PrefsHelper.putInt(this, PrefsHelper.screenHeightKey, AppState.screenHeight)
        PrefsHelper.putInt(this, PrefsHelper.screenWidthKey, AppState.screenWidth)
    }

    /**
     * Inside the anonymous listener, this refers to the listener, so this accessor reaches the
     * activity's lateinit field. It throws if called before onCreate assigns it.
     */
    private fun getMainLayout(): LinearLayout {
        return mainLayout
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sets all three visibilities from the purchase check after every resume. Unlike onCreate,
     * this makes adContainer visible without a connectivity test or a new ad load.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (ShareDialogs.isPurchased(this)) {
            adContainer.visibility = View.VISIBLE
            moreLayout.visibility = View.VISIBLE
            promoLayout.visibility = View.GONE
        } else {
            adContainer.visibility = View.GONE
            moreLayout.visibility = View.GONE
            promoLayout.visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns early on an empty permissions array, so neither a launch nor a settings prompt
        // follows.
        if (permissions.size == 0) {
            return
        }
        // Every entry must be granted to take the launch branch. For example, if read is granted
        // but write is refused, the denial branch runs.
        val permissionGranted = grantResults.all { result: Int -> result == PackageManager.PERMISSION_GRANTED }
        if (!permissionGranted) {
            var isAnyPermanentlyDenied = false
            for (permission in permissions) {
                // A permission that still allows a rationale was refused without being blocked.
                // For code 1 the request is raised again right away, while for code 2 nothing more
                // happens.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permission
                    )
                ) {
                    Log.e("denied", permission)
                    when (requestCode) {
                        1 -> {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ),
                                1
                            )
                        }
                        else -> {
                        }
                    }
                } else {
                    // A permission with no rationale that is also not granted is treated as
                    // permanently denied. A granted one in the set is only logged.
                    if (ContextCompat.checkSelfPermission(
                            this, permission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.e("allowed", permission)
                    } else {
                        Log.e("set to never ask again", permission)
                        isAnyPermanentlyDenied = true
                    }
                }
            }
            // Offers the app's details settings screen when any permission looks permanently
            // denied. The dialog cannot be cancelled by touching outside it, and Cancel does
            // nothing.
            if (isAnyPermanentlyDenied)
                AlertDialog.Builder(this)
                    .setTitle("Need Permissions")
                    .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                    .setNegativeButton("Cancel") { dialogInterface, i -> }
                    .setPositiveButton("GOTO SETTINGS") { dialogInterface, i ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@Splash_MenuActivity.startActivity(intent)
                    }.setCancelable(false)
                    .create()
                    .show()
        } else {
            // Grant path: it finishes the navigation that the tap started. Code 1 opens photos
            // with the slide animation, and code 2 clears the shared bitmaps and opens fonts.
            when (requestCode) {
                1 -> {
                    this.startActivity(Intent(this, MyPhotosActivity::class.java))
                    overridePendingTransition(R.anim.right_in, R.anim.left_out)
                }
                2 -> {
                    ShareDialogs.resultBitmap = null
                    ShareDialogs.previewBitmap = null
                    ShareDialogs.originalBitmap = null
                    this.startActivity(
                        Intent(
                            this,
                            FontActivity::class.java
                        )
                    )
                }
                else -> {
                }
            }

        }
    }

    companion object{
        private var storeUrls = arrayOf("https://play.google.com/store/apps/developer?id=Example+Developer")

        // The measured width is not kept anywhere.
        fun setDeviceWidth(width: Float) {
        }

        // The measured width is not kept anywhere.
        fun setLayoutWidth(width: Float) {
        }
    }

    /**
     * onResume runs before onPostResume, which is where the visibilities are refreshed.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }



}
