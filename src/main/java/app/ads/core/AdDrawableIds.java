/*
 * Holds one fixed integer constant, drawableId, for other code to read.
 */
package app.ads.core;

public final class AdDrawableIds {
	public static final int drawableId = 2131231642;


}
