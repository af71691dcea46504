// Stand-in for the ad library's Play Billing helper (com.example.app.ads.helper.purchase.ProductPurchaseHelper,
// not served by Maven Central). Every product answers UNPAID; only a test's own call to setPurchased marks one paid.
package com.example.app.ads.helper.purchase

import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

object ProductPurchaseHelper {
    interface Listener {
        fun onProductPurchased(productId: String)
        fun onPurchasesUpdated(purchase: Purchase)
        fun onDisconnected()
        fun onBillingSetupFinished(billingResult: BillingResult)
    }

    /** The product that removes ads, as the application configures it (AdViewManager.setRemoveAdsProductId). */
    var removeAdsProductId: String? = null

    private val paidProducts = HashSet<String>()

    /** The billing connection is set up at once. */
    fun startBilling(context: Context, listener: Listener) = listener.onBillingSetupFinished(BillingResult())

    fun onBillingReady(context: Context, onReady: () -> Unit) = onReady()

    fun isPurchased(productId: String?): Boolean = productId in paidProducts

    /** For tests only: nothing in the app or the stand-ins calls this. */
    fun setPurchased(productId: String, paid: Boolean) {
        if (paid) paidProducts.add(productId) else paidProducts.remove(productId)
    }
}
