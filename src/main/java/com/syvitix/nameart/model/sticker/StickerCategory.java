/*
 * Maps one sticker category from JSON: its id, its name and its list of Sticker objects.
 */
package com.syvitix.nameart.model.sticker;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class StickerCategory implements Serializable {

    @SerializedName(value = "id")
    private int categoryId;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "stickers")
    private ArrayList<Sticker> stickers;

    public final int getCategoryId() {
        return categoryId;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the live list, or null when the JSON had no "stickers" key.
     */
    public final ArrayList<Sticker> getStickers() {
        return stickers;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StickerCategory)) return false;

        StickerCategory that = (StickerCategory) other;
        if (categoryId != that.categoryId) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        // List equality compares stickers pairwise with Sticker.equals, bitmaps included. Two
        // categories holding the same data therefore differ when only one has its images loaded.
        if (!Intrinsics.areEqual(stickers, that.stickers)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = categoryId;
        // Throws NullPointerException when the JSON gave no name or no stickers list, because Gson
        // leaves those fields null.
        result = 31 * result + (name.hashCode());
        result = 31 * result + (stickers.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StickerDataModel(id=" + categoryId + ", name=" + name + ", stickerModels=" + stickers + ')';
    }


}
