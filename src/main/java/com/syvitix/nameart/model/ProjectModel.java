package com.syvitix.nameart.model;

import java.util.Vector;

public class ProjectModel {
    private Vector<Layer> layers;
    private String description;
    private String title;

    /**
     * Creates the list on the first call, so this never returns null; later calls return the same
     * Vector.
     */
    public Vector<Layer> getLayers() {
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

    public void setTitle(String title) {
        this.title = title;
    }
}
