/*
 * Holds one fixed integer constant, stringId, for other code to read.
 */
package app.ads.core;

public final class AdStringIds {

	public static final int stringId = 2131887220;

}
