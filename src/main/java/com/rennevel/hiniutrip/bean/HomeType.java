/*
 * Maps a tour list reply: HomeType wraps one Data, which holds the current page of CollectItem
 * tours, the paging counters, the page header in PageData and the filter state. Filtering is split
 * in two: filter_option lists the choices for each dimension as Item entries, while the filter_*
 * String lists hold what is selected. Option offers a place_to dimension, while Data has no
 * matching filter_place_to list. Nested types are non-static inner classes, so each one is built
 * through its enclosing instance.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

/**
 * Tour list of a subject, place, toy or week, with its filters.
 */
public class HomeType extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * The filter_* lists hold the selected option ids.
         */
        private List<String> filter_day;
        /**
         * Holds the available choices per dimension; finding the option behind a selected id from
         * filter_day, filter_place_from, filter_scope or filter_toy means searching the list of
         * the same name here.
         */
        private Option filter_option;
        private List<String> filter_place_from;
        private List<String> filter_scope;
        private List<String> filter_toy;
        /**
         * Holds the entries of the one page named by page; a caller that shows several pages has
         * to append each reply's list to its own.
         */
        private List<CollectItem> list;
        private String main_val;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * With page "1" and page_count "1" the first reply is already the last page; a blank or
         * non-numeric value makes Integer.parseInt throw.
         */
        private String page_count;
        /**
         * Header data for the list screen: banner, name, counts and related links, all carried as
         * Strings.
         */
        private PageData page_data;

        public List<String> getFilter_day() {
            return filter_day;
        }

        public void setFilter_day(List<String> filter_day) {
            this.filter_day = filter_day;
        }

        public Option getFilter_option() {
            return filter_option;
        }

        public void setFilter_option(Option filter_option) {
            this.filter_option = filter_option;
        }

        public List<String> getFilter_place_from() {
            return filter_place_from;
        }

        public void setFilter_place_from(List<String> filter_place_from) {
            this.filter_place_from = filter_place_from;
        }

        public List<String> getFilter_scope() {
            return filter_scope;
        }

        public void setFilter_scope(List<String> filter_scope) {
            this.filter_scope = filter_scope;
        }

        public List<String> getFilter_toy() {
            return filter_toy;
        }

        public void setFilter_toy(List<String> filter_toy) {
            this.filter_toy = filter_toy;
        }

        public List<CollectItem> getList() {
            return list;
        }

        public void setList(List<CollectItem> list) {
            this.list = list;
        }

        public String getMain_val() {
            return main_val;
        }

        public void setMain_val(String main_val) {
            this.main_val = main_val;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPage_count() {
            return page_count;
        }

        public void setPage_count(String page_count) {
            this.page_count = page_count;
        }

        public PageData getPage_data() {
            return page_data;
        }

        public void setPage_data(PageData page_data) {
            this.page_data = page_data;
        }

        /**
         * Each list holds the choices for one filter dimension, all typed as the nested Item.
         */
        public class Option {
            private List<Item> day;
            private List<Item> place_from;
            private List<Item> place_to;
            private List<Item> scope;
            private List<Item> toy;

            public List<Item> getDay() {
                return day;
            }

            public void setDay(List<Item> day) {
                this.day = day;
            }

            public List<Item> getPlace_from() {
                return place_from;
            }

            public void setPlace_from(List<Item> place_from) {
                this.place_from = place_from;
            }

            public List<Item> getPlace_to() {
                return place_to;
            }

            public void setPlace_to(List<Item> place_to) {
                this.place_to = place_to;
            }

            public List<Item> getScope() {
                return scope;
            }

            public void setScope(List<Item> scope) {
                this.scope = scope;
            }

            public List<Item> getToy() {
                return toy;
            }

            public void setToy(List<Item> toy) {
                this.toy = toy;
            }

            /**
             * Same shape as ToyChild. It stays nested in Option: fastjson builds an inner class
             * only inside its own enclosing class.
             */
            public class Item extends ToyChild {
            }
        }

        /**
         * tour_num and toy_num are Strings, so parse them before any arithmetic; related_subject
         * and related_toy share one element type although they come from different keys.
         */
        public class PageData {
            private String banner;
            private String name;
            /**
             * RelateSubject is an inner class of PageData and is built inside it, for the same
             * reason Item stays inside Option.
             */
            private List<RelateSubject> related_subject;
            private List<RelateSubject> related_toy;
            private String tour_num;
            private String toy_num;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<RelateSubject> getRelated_subject() {
                return related_subject;
            }

            public void setRelated_subject(List<RelateSubject> related_subject) {
                this.related_subject = related_subject;
            }

            public List<RelateSubject> getRelated_toy() {
                return related_toy;
            }

            public void setRelated_toy(List<RelateSubject> related_toy) {
                this.related_toy = related_toy;
            }

            public String getTour_num() {
                return tour_num;
            }

            public void setTour_num(String tour_num) {
                this.tour_num = tour_num;
            }

            public String getToy_num() {
                return toy_num;
            }

            public void setToy_num(String toy_num) {
                this.toy_num = toy_num;
            }

            /**
             * Same shape as ToyChild.
             */
            public class RelateSubject extends ToyChild {
            }
        }
    }
}
