/*
 * Holds one fixed integer constant, layoutId, for other code to read.
 */
package app.ads.core;

public final class AdLayoutIds {

	public static final int layoutId = 2130969401;
}
