/*
 * Bundles a typeface with text, stroke and shadow colours and a letter spacing. Only the letter
 * spacing can change after construction.
 */
package com.syvitix.nameart.model;

import android.graphics.Typeface;

public class FontConfig {
    String name;
    int shadowColor;

    Typeface typeface = null;

    private float letterSpacing;
    Integer textColor;
    private Integer strokeColor;

    /**
     * shadowColor is stored as a primitive int, so passing null for it throws NullPointerException
     * on unboxing. Null text or stroke colours are kept as null.
     */
    public FontConfig(String name, Typeface typeface, Integer textColor, float letterSpacing, Integer strokeColor, Integer shadowColor) {
        this.name = name;
        this.typeface = typeface;
        this.textColor = textColor;
        this.letterSpacing = letterSpacing;
        this.strokeColor = strokeColor;
        this.shadowColor = shadowColor;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public String getName() {
        return name;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public Integer getStrokeColor() {
        return strokeColor;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public Typeface getTypeface() {
        return typeface;
    }


    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

}
