/*
 * Empties the given string list in place; a null list throws NullPointerException.
 */
package app.ads.core;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ListUtilsKt {
  public static void clearList (ArrayList<String> list) {
		list.clear();
		list.removeAll(CollectionsKt.toList(list));
	}
}
