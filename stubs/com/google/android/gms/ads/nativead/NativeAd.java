// Stand-in for Google Mobile Ads' nativead.NativeAd (not served by Maven Central): a type only, no ad is ever loaded.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
