/*
 * Holds one tour card as plain Strings and String lists, with no logic of its own. Because the
 * card travels inside an intent, every field must stay Serializable. The Strings are, and each
 * List field is written through whatever list class the parser produced, which must itself be
 * Serializable, as ArrayList is. Adding a field of a non-Serializable type would make writing the
 * extra throw NotSerializableException.
 */
package com.rennevel.hiniutrip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tour card shared by the tour, collect, footprint and search lists. Serializable because a
 * List<CollectItem> goes to HomeSearchListActivity as the extra "list".
 */
public class CollectItem implements Serializable {
    /**
     * Date labels of the coming departures.
     */
    private List<String> batch;
    private String collect_entity_type;
    private String cover;
    private String day_night_label;
    private String id;
    /**
     * is_ct1, is_ct2 and is_hot are "1"/"0" flags.
     */
    private String is_ct1;
    private String is_ct2;
    private String is_hot;
    private String name;
    private String place_from_name;
    private String place_to_name;
    /**
     * Kept as text, so summing or comparing prices needs a parse first. A null or non-numeric
     * value makes Double.parseDouble throw.
     */
    private String price;
    private List<String> tag;

    public List<String> getBatch() {
        return batch;
    }

    public void setBatch(List<String> batch) {
        this.batch = batch;
    }

    public String getCollect_entity_type() {
        return collect_entity_type;
    }

    public void setCollect_entity_type(String collect_entity_type) {
        this.collect_entity_type = collect_entity_type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDay_night_label() {
        return day_night_label;
    }

    public void setDay_night_label(String day_night_label) {
        this.day_night_label = day_night_label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_ct1() {
        return is_ct1;
    }

    public void setIs_ct1(String is_ct1) {
        this.is_ct1 = is_ct1;
    }

    public String getIs_ct2() {
        return is_ct2;
    }

    public void setIs_ct2(String is_ct2) {
        this.is_ct2 = is_ct2;
    }

    /**
     * Returns the raw text, not a boolean, and null when the key is absent, so
     * "1".equals(getIs_hot()) reads a missing flag as not set; the same holds for the two ct
     * flags.
     */
    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace_from_name() {
        return place_from_name;
    }

    public void setPlace_from_name(String place_from_name) {
        this.place_from_name = place_from_name;
    }

    public String getPlace_to_name() {
        return place_to_name;
    }

    public void setPlace_to_name(String place_to_name) {
        this.place_to_name = place_to_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
