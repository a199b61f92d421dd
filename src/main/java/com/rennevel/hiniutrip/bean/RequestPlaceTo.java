/*
 * Collects the parameters for a place-to list request: one place_to and toy value, place_from and
 * day filter lists, a sort key and paging. All are held as Strings or String lists with no
 * defaults, so any field left unset stays null.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class RequestPlaceTo {

    private String place_to;
    private String page_size;
    private String toy;

    public String getPlace_to() {
        return place_to;
    }

    public void setPlace_to(String place_to) {
        this.place_to = place_to;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }


    public String getToy() {
        return toy;
    }

    public void setToy(String toy) {
        this.toy = toy;
    }

    /**
     * Filters are lists, so several place_from or day values can be sent at once; unlike
     * RequestToy there is no place_to filter list, only the single place_to value.
     */
    private List<String> filter_place_from;

    public List<String> getFilter_place_from() {
        return filter_place_from;
    }

    public void setFilter_place_from(List<String> filter_place_from) {
        this.filter_place_from = filter_place_from;
    }

    private List<String> filter_day;

    public List<String> getFilter_day() {
        return filter_day;
    }

    public void setFilter_day(List<String> filter_day) {
        this.filter_day = filter_day;
    }

    private String sort;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
