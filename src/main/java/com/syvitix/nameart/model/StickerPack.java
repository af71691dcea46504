/*
 * Serializable, titled group of ItemModel entries. The list starts empty; setItems replaces it
 * with the caller's own list, which may be null.
 */
package com.syvitix.nameart.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerPack implements Serializable {

    public String title;
    public ArrayList<ItemModel> items = new ArrayList<ItemModel>();

    public String getTitle() {
        return title;
    }

    public ArrayList<ItemModel> getItems() {
        return items;
    }

    public void setSubtitle(String subtitle) {
    }

    public void setDescription(String description) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<ItemModel> items) {
        this.items = items;
    }

}
