package app.ads.core;

import android.content.Context;

public final  class AdViewFactory {
	/**
	 * Builds a new AdHelper on every call. Nothing is cached.
	 */
	public static AdHelper createAdView(Context  fContext){
		return new AdHelper(fContext);
	}
}
