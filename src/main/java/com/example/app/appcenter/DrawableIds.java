/*
 * Holds integer drawable resource ids as constants. A static initializer assigns them once, when
 * the class loads.
 */
package com.example.app.appcenter;

public final class DrawableIds {
    public static final int RES_ID_1;
    public static final int RETRY_BUTTON_BACKGROUND;
    public static final int RES_ID_3;
    public static final int RES_ID_4;

    static {
        RES_ID_1 = 2131231095;
        RETRY_BUTTON_BACKGROUND = 2131231723;
        RES_ID_3 = 2131231850;
        RES_ID_4 = 2131231851;
    }
}
