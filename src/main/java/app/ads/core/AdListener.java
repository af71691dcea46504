package app.ads.core;

import com.google.android.gms.ads.nativead.NativeAd;

public interface AdListener {
	void onInterstitialLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd);
	/**
	 * The static default bodies take the listener as their first argument. Every one does nothing except
	 * onAdClosed$default, which forwards to the listener.
	 */
	final class AdListenerDefaults {
		public static void onAdClicked(AdListener listener) {
		}

		public static void onAdClosed(AdListener listener, boolean closed) {
		}

		// Applies the default argument (closed = false) when bit 0 of mask is set.
		public static void onAdClosed$default(AdListener listener, boolean closed, int mask, Object handler) {
			// A non-null handler always throws, so only a null handler reaches the forwarded call.
			if (handler != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAdClosed");
			}
			listener.onAdClosed((mask & 1) != 0 ? false : closed);
		}

		public static void onInterstitialLoaded(AdListener listener, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
		}

		public static void onNativeAdLoaded(AdListener listener, NativeAd nativeAd) {
		}

		public static void onAdImpression(AdListener listener) {
		}
	}

	void onNativeAdLoaded(NativeAd nativeAd);

	void onAdClosed(boolean closed);

	void onAdClicked();

	void onAdImpression();
}
