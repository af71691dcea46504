/*
 * Holds one shared constant array of four int values.
 */
package com.syvitix.nameart;

public final class ThemeAttrs {
   public static final int[] themeAttrIds = new int[]{2130968667, 2130969133, 2130969436, 2130969437};
}
