/*
 * Pairs an id with a display label, both Strings, with no checks, so either may be null.
 */
package com.rennevel.hiniutrip.bean;

/**
 * An option (id and label) of the toy and place lists.
 */
public class ToyChild {
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
