/*
 * Holds one integer resource id constant, assigned in a static initializer.
 */
package com.example.app.appcenter;

public final class LayoutIds {
    public static final int THEME_COLOR;

    static {
        THEME_COLOR = 2131099792;
    }
}
