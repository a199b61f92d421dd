/*
 * Carries the parameters for a toy list request: paging, a toy value, place_to, place_from and day
 * filter lists, and a sort key.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class RequestToy {
    /**
     * page and page_size are ints, so when unset they read as 0 rather than null, unlike the
     * String paging fields in RequestPlaceTo.
     */
    private int page;
    private int page_size;
    private String toy;
    /**
     * Each filter is a list with no default; left unset it stays null, which is distinct from an
     * empty list.
     */
    private List<String> filter_place_to;
    private List<String> filter_place_from;
    private List<String> filter_day;
    private String sort;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getToy() {
        return toy;
    }

    public void setToy(String toy) {
        this.toy = toy;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
