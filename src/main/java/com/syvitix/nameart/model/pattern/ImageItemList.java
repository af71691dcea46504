package com.syvitix.nameart.model.pattern;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The get_patterns answer: its patterns under "data". Starts empty, so a list that never loaded
 * shows no rows.
 */
public final class ImageItemList implements Serializable {

    @SerializedName(value = "data")
    private ArrayList<PatternModel> items = new ArrayList<>();

    public final ArrayList<PatternModel> getItems() {
        return items;
    }
}
