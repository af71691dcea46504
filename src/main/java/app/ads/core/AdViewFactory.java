package app.ads.core;

import android.content.Context;

public final  class AdViewFactory {
	/**
	 * Builds a new AdViewManager on every call. Nothing is cached.
	 */
	public static AdViewManager createAdView(Context  context){
		return new AdViewManager(context);
	}
}
