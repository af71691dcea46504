/*
 * Rebuilds a TranslatorAdsId from a Parcel by reading two strings in the order writeToParcel wrote
 * them; a null string throws at the !! check.
 */
package com.example.app.appcenter.model

import android.os.Parcel
import android.os.Parcelable

class TranslatorAdsIdCreator :Parcelable.Creator<TranslatorAdsId> {
    override fun createFromParcel(parcel: Parcel) =
        TranslatorAdsId(parcel.readString()!!, parcel.readString()!!)

    override fun newArray(size: Int): Array<TranslatorAdsId?> {
        return arrayOfNulls(size)
    }
}
