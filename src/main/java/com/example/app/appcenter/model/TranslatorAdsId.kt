/*
 * Holds two strings, banner and interstitial, that Gson reads and writes under JSON keys of the
 * same names and that travel between Android components in a Parcel.
 */
package com.example.app.appcenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class TranslatorAdsId(
    @Expose
    @SerializedName("banner")
    val banner: String,
    @Expose
    @SerializedName("interstitial")
    val interstitial: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes banner before interstitial, and TranslatorAdsIdCreator reads them back in that same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(banner)
        out.writeString(interstitial)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranslatorAdsId> = TranslatorAdsIdCreator()
    }
}
