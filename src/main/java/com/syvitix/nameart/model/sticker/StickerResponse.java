/*
 * Top-level answer of the sticker endpoint: a list of categories plus a response code and message,
 * all filled by Gson from the keys named below. Only the category list has a getter.
 */
package com.syvitix.nameart.model.sticker;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class StickerResponse implements Serializable {

    @SerializedName(value = "data")
    private ArrayList<StickerCategory> data;

    @SerializedName(value = "ResponseCode")
    private String responseCode;

    @SerializedName(value = "ResponseMessage")
    private String responseMessage;

    /**
     * Returns the live list, or null when the answer had no "data" key.
     */
    public final ArrayList<StickerCategory> getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StickerResponse)) return false;

        StickerResponse that = (StickerResponse) other;

        // Each field is compared with Intrinsics.areEqual, so this accepts nulls on either side.
        if (!Intrinsics.areEqual(data, that.data)) return false;
        if (!Intrinsics.areEqual(responseCode, that.responseCode)) return false;
        if (!Intrinsics.areEqual(responseMessage, that.responseMessage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // All three fields must be non-null, or this throws NullPointerException, unlike equals.
        int result = data.hashCode();
        result = 31 * result + (responseCode.hashCode());
        result = 31 * result + (responseMessage.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MainStickerModel(data=" + data + ", responseCode=" + responseCode + ", responseMessage=" + responseMessage + ')';
    }
}
