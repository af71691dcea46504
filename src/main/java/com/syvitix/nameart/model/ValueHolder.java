/*
 * Mutable wrapper around one value string, which is null until setValue is called.
 */
package com.syvitix.nameart.model;

public class ValueHolder {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
