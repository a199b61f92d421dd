/*
 * Carries paging values, one key/value pair and several string-list filters for a list request.
 * Every list starts as an empty ArrayList, so getters return a non-null list unless a setter has
 * stored null. Getters hand out the stored list itself, so callers can add filter values in place.
 */
package com.rennevel.hiniutrip.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeRequest{

    /**
     * Page number and size are kept as text, so turning them into ints needs parsing, which throws
     * NumberFormatException on values like "" or "abc".
     */
    private String page;
    private String page_size;

    private List<String> filter_toy = new ArrayList<>();

    private String main_key;
    private String main_val;



    /**
     * Setters replace the list reference rather than copying it, so a list passed in stays shared
     * with the caller.
     */
    private List<String> filter_scope = new ArrayList<>();
    private List<String> filter_place_to = new ArrayList<>();
    private List<String> filter_place_from = new ArrayList<>();
    private List<String> filter_day = new ArrayList<>();

    public List<String> getFilter_toy() {
        return filter_toy;
    }

    public void setFilter_toy(List<String> filter_toy) {
        this.filter_toy = filter_toy;
    }

    public String getPage() {
        return page;
	}

    public void setPage(String page) {
        this.page = page;
	}

    public String getPage_size() {
        return page_size;
	}

    public void setPage_size(String page_size) {
        this.page_size = page_size;
	}

    public String getMain_key() {
        return main_key;
	}

    public void setMain_key(String main_key) {
        this.main_key = main_key;
	}

    public String getMain_val() {
        return main_val;
	}

    public void setMain_val(String main_val) {
        this.main_val = main_val;
	}


    public List<String> getFilter_scope() {
        return filter_scope;
    }

    public void setFilter_scope(List<String> filter_scope) {
        this.filter_scope = filter_scope;
    }

    public List<String> getFilter_place_to() {
        return filter_place_to;
    }

    public void setFilter_place_to(List<String> filter_place_to) {
        this.filter_place_to = filter_place_to;
    }

    public List<String> getFilter_place_from() {
        return filter_place_from;
    }

    public void setFilter_place_from(List<String> filter_place_from) {
        this.filter_place_from = filter_place_from;
    }

    public List<String> getFilter_day() {
        return filter_day;
    }

    public void setFilter_day(List<String> filter_day) {
        this.filter_day = filter_day;
    }
}
