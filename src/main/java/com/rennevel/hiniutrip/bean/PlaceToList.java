/*
 * Holds one response page of the place-to listing: it extends BaseBean with a Data payload
 * carrying paging counters, page heading fields and the CollectItem list. For toy, filter and sort
 * it also carries the choices offered next to the value currently selected. Every count and page
 * value is kept as a String, so callers convert before doing arithmetic. Data and its nested
 * classes are non-static inner classes, so each instance belongs to an enclosing instance.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class PlaceToList extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being a non-static inner class, creating one in code needs an existing PlaceToList, e.g.
     * list.new Data().
     */
    public class Data {
        /**
         * page_count, count, page and page_size are plain Strings; none is parsed or checked here,
         * so a null or non-numeric value reaches callers unchanged.
         */
        private String page_count;

        public String getPage_count() {
            return page_count;
        }

        public void setPage_count(String page_count) {
            this.page_count = page_count;
        }

        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        private String page;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }


        private String page_size;

        public String getPage_size() {
            return page_size;
        }

        public void setPage_size(String page_size) {
            this.page_size = page_size;
        }

        /**
         * The items of this page; no default empty list is supplied, so it stays null until set.
         */
        private List<CollectItem> list;

        public List<CollectItem> getList() {
            return list;
        }

        public void setList(List<CollectItem> list) {
            this.list = list;
        }

        private String page_title;

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        private String page_banner;

        public String getPage_banner() {
            return page_banner;
        }

        public void setPage_banner(String page_banner) {
            this.page_banner = page_banner;
        }


        private String page_tour_num;

        public String getPage_tour_num() {
            return page_tour_num;
        }

        public void setPage_tour_num(String page_tour_num) {
            this.page_tour_num = page_tour_num;
        }

        private String page_toy_num;

        public String getPage_toy_num() {
            return page_toy_num;
        }

        public void setPage_toy_num(String page_toy_num) {
            this.page_toy_num = page_toy_num;
        }

        /**
         * Holds a single selected place-to value as a String, where the filter selections below
         * are lists.
         */
        private String place_to_selected;

        public String getPlace_to_selected() {
            return place_to_selected;
        }

        public void setPlace_to_selected(String place_to_selected) {
            this.place_to_selected = place_to_selected;
        }

        /**
         * toy_option lists the ToyOption choices and toy_selected, a String, records which one is
         * current; nothing here checks that the selection is among the options.
         */
        private List<ToyOption> toy_option;

        public List<ToyOption> getToy_option() {
            return toy_option;
        }

        public void setToy_option(List<ToyOption> toy_option) {
            this.toy_option = toy_option;
        }

        private String toy_selected;

        public String getToy_selected() {
            return toy_selected;
        }

        public void setToy_selected(String toy_selected) {
            this.toy_selected = toy_selected;
        }

        /**
         * filter_option and filter_selected mirror each other by key: FilterOption offers ToyChild
         * lists for place_from and day, and FilterSelected holds the chosen values for the same
         * keys as String lists.
         */
        private FilterOption filter_option;

        public FilterOption getFilter_option() {
            return filter_option;
        }

        public void setFilter_option(FilterOption filter_option) {
            this.filter_option = filter_option;
        }

        private FilterSelected filter_selected;

        public FilterSelected getFilter_selected() {
            return filter_selected;
        }

        public void setFilter_selected(FilterSelected filter_selected) {
            this.filter_selected = filter_selected;
        }

        /**
         * Sort choices reuse the ToyChild type, while sort_selected keeps one chosen value as a
         * String.
         */
        private List<ToyChild> sort_option;

        public List<ToyChild> getSort_option() {
            return sort_option;
        }

        public void setSort_option(List<ToyChild> sort_option) {
            this.sort_option = sort_option;
        }

        private String sort_selected;

        public String getSort_selected() {
            return sort_selected;
        }

        public void setSort_selected(String sort_selected) {
            this.sort_selected = sort_selected;
        }

        /**
         * Can hold several selections per key, since place_from and day are each a List of String.
         */
        public class FilterSelected {
            private List<String> place_from;

            public List<String> getPlace_from() {
                return place_from;
            }

            public void setPlace_from(List<String> place_from) {
                this.place_from = place_from;
            }

            private List<String> day;

            public List<String> getDay() {
                return day;
            }

            public void setDay(List<String> day) {
                this.day = day;
            }
        }

        /**
         * Unlike the ToyList version, this offers no place_to options, only place_from and day.
         */
        public class FilterOption {
            private List<ToyChild> place_from;

            public List<ToyChild> getPlace_from() {
                return place_from;
            }

            public void setPlace_from(List<ToyChild> place_from) {
                this.place_from = place_from;
            }

            private List<ToyChild> day;

            public List<ToyChild> getDay() {
                return day;
            }

            public void setDay(List<ToyChild> day) {
                this.day = day;
            }
        }
    }


}
