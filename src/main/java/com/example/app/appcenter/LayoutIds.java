package com.example.app.appcenter;

public final class LayoutIds {
    public static final int ROOT_LAYOUT;

    static {
        // A hard-coded value that stays correct only while the generated resource ids match.
        ROOT_LAYOUT = 2131099792;
    }
}
