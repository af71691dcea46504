/*
 * Describes a project as a title, a description and an ordered list of ImageItem layers.
 */
package com.syvitix.nameart.model;

import java.util.Vector;

public class ProjectModel {
    private Vector<ImageItem> layers;
    private String description;
    private String title;

    /**
     * Creates the Vector on the first call, so this never returns null and callers can add layers
     * straight into the returned list.
     */
    public Vector<ImageItem> getLayers() {
        if (layers == null) layers = new Vector<>();
        return layers;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHistorySize(int historySize) {

    }

    /**
     * Takes the id of the album's first image; like setHistorySize, nothing reads it back.
     */
    public void setUnused(int id) {

    }

    public void setTitle(String title) {
        this.title = title;
    }
}
