/*
 * Mutable wrapper around one label string, which is null until setLabel is called.
 */
package com.syvitix.nameart.model;

public class LabelHolder {
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
