// Stand-in for the ad library's purchase check (com.example.app.ads.helper.purchase.PurchaseChecker, not served by
// Maven Central): check() is true while the remove-ads product is unpaid, so ads are to be shown.
package com.example.app.ads.helper.purchase

import android.content.Context

class PurchaseChecker(private val context: Context) {
    fun check(): Boolean = !ProductPurchaseHelper.isPurchased(ProductPurchaseHelper.removeAdsProductId)
}
