/*
 * Shows a full-width dialog anchored to the bottom of the screen, over a given Activity, whose yes
 * button ends the app's activities. The constructor inflates the layout, styles the window and
 * makes this dialog the yes button's click listener. Each show() call first displays the dialog.
 * Then, only when ShareDialogs.isPurchased is true and the network is validated, it asks
 * NativeAdLoader to fill the ad frame with a custom-sized native ad.
 */
package com.syvitix.nameart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton

import com.syvitix.nameart.share.ShareDialogs

import app.ads.core.AdSize
import app.ads.core.NativeAdLoader

class ExitDialog(context: Activity) : Dialog(context), View.OnClickListener {
    /**
     * Kept as an Activity because finishAffinity and NativeAdLoader need one, while Dialog itself
     * only exposes a Context.
     */
    private val activity: Activity = context
    init {
        // Must come before setContentView; Android throws once content has been added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = getInflater(context).inflate(R.layout.dialog_exit_with_native_ad_new, null)
        Log.e("TAG", ": $view" )
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(view)
        setCancelable(false)
        // In Android's Dialog, passing true here also sets cancelable back to true, so this call
        // undoes setCancelable(false) above.
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        // Gravity plus MATCH_PARENT width and WRAP_CONTENT height make the dialog span the bottom
        // edge at the height of its content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setupButtons()
    }

    private fun getInflater(context: Context?): LayoutInflater {
        return LayoutInflater.from(context)
    }

    override fun onClick(view: View?) {
        // The !! throws on a null view; any other clicked id is ignored.
        if (view!!.id == R.id.btn_yes){
            cancel()
            dismiss()
            // Closes the owning activity and the activities below it in the same task that share
            // its affinity.
            activity.finishAffinity()
        }
    }

    private fun setupButtons() {
        // Depends on setContentView having run first in init, or the lookup finds no button.
        val buttonYes = findViewById<AppCompatButton>(ViewIds.yesButton)
        buttonYes.setOnClickListener(this)
    }

    override fun show() {
        super.show()
        Log.e("TAG", "show: " )
        if (ShareDialogs.isPurchased(activity)) {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23 this needs a validated active network; a null network gives null
            // capabilities and so false. Older devices use NetworkInfo, and any exception counts
            // as offline.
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
                val adLoader = NativeAdLoader(activity)
                adLoader.loadAd(
                    AdSize.Custom,
                    findViewById<FrameLayout>(ViewIds.nativeAdFrame),
                    nativeAdView = LayoutInflater.from(activity).inflate(R.layout.ph_exit_native_a,findViewById<FrameLayout>(ViewIds.nativeAdFrame),false)
                )
            }
        }
    }
}
