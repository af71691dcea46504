// Stand-in for Google Mobile Ads' interstitial.InterstitialAd (not served by Maven Central): a type only, no ad is ever loaded.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
