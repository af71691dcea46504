/*
 * Holds one item's title, subtitle, category, image URL, colour hex and font name as public
 * strings, also exposed through getters and setters.
 */
package com.syvitix.nameart.model;

public class ItemModel {
    public String subtitle;
    /**
     * Starts as an empty string, so getCategory returns "" rather than null until a category is
     * set. Every other field starts as null.
     */
    public String category = "";
    public String image_url;
    public String color_hex;
    public String font_name;
    public String title;

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getFontName() {
        return font_name;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getColorHex() {
        return color_hex;
    }

    public void setSpacing(String spacing) {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWeight(String weight) {
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlignment(String alignment) {
    }

    public void setFontName(String font_name) {
        this.font_name = font_name;
    }

    public void setImageUrl(String image_url) {
        this.image_url = image_url;
    }

    public void setShadow(String shadow) {
    }

    public void setColorHex(String color_hex) {
        this.color_hex = color_hex;
    }
}
