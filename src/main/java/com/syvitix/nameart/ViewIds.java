/*
 * Copies nine R.id values into static final fields with plain names, so ExitDialog and the
 * adapters can look views up through this holder instead of naming R.id directly.
 */
package com.syvitix.nameart;

/** Names of the view ids that ExitDialog and the newmodule adapters look up. */
public final class ViewIds {
    public static final int gradientText = R.id.gradient_text;
    public static final int gradientContainer = R.id.gradient_container;
    public static final int patternContainer = R.id.pattern_container;
    public static final int patternImage = R.id.pattern_image;
    public static final int spinKit = R.id.spin_kit;
    public static final int stickerContainer = R.id.sticker_container;
    public static final int stickerImage = R.id.sticker_image;
    public static final int yesButton = R.id.btn_yes;
    public static final int nativeAdFrame = R.id.native_ad_frame;

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private ViewIds() {
    }
}
