/*
 * Offers four static logging methods that take a tag and a message; every body is empty, so calls
 * have no effect.
 */
package app.ads.core;

public final class AdLogger {

	public static void logDebug(String tag, String message){
	}

	public static void logInfo(String tag, String message){
	}

	public static void logWarning(String tag, String message){
	}

	public static void logError(String tag, String message){
	}

}
