/*
 * Holds one destination's id, name, icon and short intro as Strings, with plain getters and
 * setters and no checks, so any field may be null.
 */
package com.rennevel.hiniutrip.bean;

/**
 * A destination in the home and all-places lists.
 */
public class Place {
    private String icon;
    private String id;
    /**
     * Stored as given; nothing here shortens or trims it.
     */
    private String intro_short;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro_short() {
        return intro_short;
    }

    public void setIntro_short(String intro_short) {
        this.intro_short = intro_short;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
