// Stand-in for the ad library's AdViewManager (app.ads.core, configures Google Mobile Ads; not served by Maven
// Central). AdViewFactory builds it. It loads no ad, so it keeps no ad unit ids; the test mode goes to AdSettings
// and the remove-ads product to the billing stand-in.
package app.ads.core;

import android.content.Context;

import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.google.android.gms.ads.MobileAds;

public final class AdViewManager {
    private final Context context;

    public AdViewManager(Context context) {
        this.context = context;
    }

    public void setTestMode(boolean testMode) {
        AdSettings.setTestMode(testMode);
    }

    public void setAppOpenAdEnabled(boolean enabled) {
    }

    public void setAdMobAppId(String id) {
    }

    /** The product whose purchase removes the ads (see PurchaseChecker). */
    public void setRemoveAdsProductId(String productId) {
        ProductPurchaseHelper.INSTANCE.setRemoveAdsProductId(productId);
    }

    public void setInterstitialAdIds(String[] ids) {
    }

    public void setNativeAdIds(String[] ids) {
    }

    public void initialize() {
        MobileAds.initialize(context);
    }
}
