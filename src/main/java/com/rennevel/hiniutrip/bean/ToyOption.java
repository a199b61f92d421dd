/*
 * Holds a tab's id, label and two icon Strings with plain getters and setters; nothing here checks
 * that either icon is set.
 */
package com.rennevel.hiniutrip.bean;

/**
 * One toy tab: icon when idle, icon_on when selected.
 */
public class ToyOption {
    private String icon;
    private String icon_on;
    private String id;
    private String label;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns null when unset; this class gives no fallback to icon.
     */
    public String getIcon_on() {
        return icon_on;
    }

    public void setIcon_on(String icon_on) {
        this.icon_on = icon_on;
    }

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
