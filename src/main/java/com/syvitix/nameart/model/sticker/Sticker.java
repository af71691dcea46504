package com.syvitix.nameart.model.sticker;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Sticker implements Serializable {

    @SerializedName(value = "category_id")
    private int categoryId;

    @SerializedName(value = "id")
    private int stickerId;

    @SerializedName(value = "image")
    private String imageUrl;

    public final String getImageUrl() {
        return this.imageUrl;
    }

    // Filled by StickerLoadListener once the image is loaded; transient, as no answer carries a bitmap.
    private transient Bitmap bitmap;

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The bitmap takes part in equality, so two stickers with equal ids and URL are unequal when
     * only one has a bitmap.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Sticker)) return false;

        Sticker that = (Sticker) other;
        if (categoryId != that.categoryId) return false;
        if (stickerId != that.stickerId) return false;
        if (!Intrinsics.areEqual(imageUrl, that.imageUrl)) return false;
        if (!Intrinsics.areEqual(bitmap, that.bitmap)) return false;
        return true;
    }

    /**
     * Throws NullPointerException until imageUrl is set; a bitmap not yet loaded hashes as 0, as
     * equals treats it. Because the bitmap is hashed, do not call setBitmap() while the sticker is
     * a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = categoryId;
        result = 31 * result + (stickerId);
        result = 31 * result + (imageUrl.hashCode());
        result = 31 * result + (bitmap == null ? 0 : bitmap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StickerModel(categoryId=" + categoryId + ", id=" + stickerId + ", image=" + imageUrl + ", imageBit=" + bitmap + ')';
    }


}
