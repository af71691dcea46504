/*
 * Maps one pattern from a server answer: Gson fills the id and image URL from the JSON keys "id"
 * and "pattern_image", and a bitmap is attached later. Equality and hashing include that bitmap,
 * so attaching one changes both.
 */
package com.syvitix.nameart.model.pattern;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PatternModel implements Serializable {

    @SerializedName(value = "id")
    private int patternId;

    @SerializedName(value = "pattern_image")
    private String patternImage;

    // Filled by ImageLoadListener once the image is loaded; transient, as no answer carries a bitmap.
    @SerializedName(value = "bitmap")
    private transient Bitmap bitmap;

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final String getPatternImage() {
        return this.patternImage;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Two patterns are equal only when id, image URL and bitmap all match. Intrinsics.areEqual
     * counts two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PatternModel)) return false;

        PatternModel that = (PatternModel) other;
        if (patternId != that.patternId) return false;
        if (!Intrinsics.areEqual(patternImage, that.patternImage)) return false;
        if (!Intrinsics.areEqual(bitmap, that.bitmap)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException while patternImage is null. A bitmap not yet loaded adds 0,
        // which agrees with equals.
        int result = patternId;
        result = 31 * result + (patternImage.hashCode());
        result = 31 * result + (bitmap == null ? 0 : bitmap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Data(id=" + patternId + ", patternImage=" + patternImage + ", mBitmap=" + bitmap + ')';
    }


}
