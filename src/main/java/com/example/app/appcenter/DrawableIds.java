package com.example.app.appcenter;

public final class DrawableIds {
    public static final int RES_ID_1;
    public static final int RES_ID_2;
    public static final int RES_ID_3;
    public static final int RES_ID_4;

    static {
        // Hard-coded values, assigned once in this static block.
        RES_ID_1 = 2131231095;
        RES_ID_2 = 2131231723;
        RES_ID_3 = 2131231850;
        RES_ID_4 = 2131231851;
    }
}
