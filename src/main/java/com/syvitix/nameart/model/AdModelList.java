/*
 * Holds a list of AdModel entries that starts empty. getItems returns the live list, not a copy.
 */
package com.syvitix.nameart.model;

import java.util.ArrayList;

public class AdModelList {

    private ArrayList<AdModel> items = new ArrayList<AdModel>();

    public ArrayList<AdModel> getItems() {
        return items;
    }

}
