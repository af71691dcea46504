/*
 * Holds process-wide ad settings in static fields: boolean flags with paired getters and setters,
 * five string message lists handed out by reference, and a dismissal callback. It also resolves
 * string resources and sends a test-device request configuration to MobileAds.
 */
package app.ads.core;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class AdSettings {
	/**
	 * Reads the string resource with the given id from the context's resources; an unknown id
	 * throws Resources.NotFoundException.
	 */
	public static final String resolveString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static boolean isVerboseLogging() {
		return verboseLogging;
	}

public static boolean isAnalyticsEnabled() {
		return analyticsEnabled;
	}

public static boolean isEnabled() {
		return enabled;
	}

public static boolean isTestMode() {
		return testMode;
	}
public static boolean isAdsLoaded() {
		return adsLoaded;
	}
public static boolean isDebugMode() {
		return debugMode;
	}

/**
 * enabled and autoReload start true; every other flag starts false until its setter runs.
 */
private static boolean enabled = true;
private static boolean testMode;
private static boolean debugMode;
private static boolean verboseLogging;
private static boolean analyticsEnabled;
private static boolean adsLoaded;
/**
 * Each list is created once, and its getter returns that same instance, so an addition or clear by
 * any caller is seen by all others.
 */
private static ArrayList<String> pendingMessages = new ArrayList<String>();
	private static ArrayList<String> errorMessages = new ArrayList<String>();
private static ArrayList<String> warningMessages = new ArrayList<String>();

	/**
	 * @return the pending message list
	 */
	public static ArrayList<String> getPendingMessages() {
	return pendingMessages;
	}

	private static ArrayList<String> debugMessages = new ArrayList<String>();
	private static ArrayList<String> infoMessages = new ArrayList<String>();
	public static ArrayList<String> getDebugMessages() {
		return debugMessages;
	}

	public static ArrayList<String> getErrorMessages() {
		return errorMessages;
	}
	/**
	 * @return the info message list
	 */
	public static ArrayList<String> getInfoMessages() {
		return infoMessages;
	}

	/**
	 * @return the warning message list
	 */
	public static ArrayList<String> getWarningMessages() {
		return warningMessages;
	}

private static boolean autoReload = true;
public static boolean isAutoReload() {
		return autoReload;
	}
	/**
	 * Starts as the shared no-op lambda, so getOnDismissed returns something invokable before
	 * setOnDismissed is ever called.
	 */
	private static Function0<Unit> onDismissed =
			NoOpAction.INSTANCE;
	public static void onAdEvent(String event) {
		
	}
	public static void setVerboseLogging(boolean verboseLogging) {
	  AdSettings.verboseLogging=verboseLogging;
	}
	public static void setAnalyticsEnabled(boolean analyticsEnabled) {
		AdSettings.analyticsEnabled=analyticsEnabled;
	}
	public static void setTestMode(boolean testMode) {
		AdSettings.testMode=testMode;
	}
	public static void setAdsLoaded(boolean adsLoaded) {
		AdSettings.adsLoaded=adsLoaded;
	}
	public static void setDebugMode(boolean debugMode) {
		AdSettings.debugMode=debugMode;
	}
	public static Function0<Unit> getOnDismissed() {
		return onDismissed;
	}

public static void setOnDismissed(Function0<Unit> onDismissed) {
		AdSettings.onDismissed=onDismissed;
	}
public static void setAutoReload(boolean autoReload) {
	AdSettings.autoReload=autoReload;
	}
	/**
	 * Builds the test device list with the literal placeholder first and then the given ids in
	 * order: configureTestDevices("A", "B") yields [placeholder, A, B], and a call with no
	 * arguments yields just the placeholder.
	 */
	public static void configureTestDevices(String... deviceIds){
		ArrayList<String> testDeviceIds = new ArrayList<>();
		testDeviceIds.add("YOUR_TEST_DEVICE_ID");
		CollectionsKt.addAll(testDeviceIds,deviceIds);
		RequestConfiguration.Builder builder=new RequestConfiguration.Builder();
		builder.setTestDeviceIds(testDeviceIds);
		RequestConfiguration configuration = builder.build();
		// Replaces the global MobileAds request configuration, so it applies to ad requests made
		// after this call.
		MobileAds.setRequestConfiguration(configuration);
	}
}
