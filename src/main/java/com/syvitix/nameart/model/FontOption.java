package com.syvitix.nameart.model;

/**
 * What a text sticker is drawn with besides its FontConfig: the font file under assets/fonts and
 * the gradient picked in FontActivity (null colours mean no gradient). Image stickers have none.
 */
public class FontOption {
    private final String fontName;
    private final Integer startColor;
    private final Integer endColor;

    public FontOption(String fontName, Integer startColor, Integer endColor) {
        this.fontName = fontName;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getFontName() {
        return fontName;
    }

    public Integer getStartColor() {
        return startColor;
    }

    public Integer getEndColor() {
        return endColor;
    }
}
