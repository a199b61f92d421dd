/*
 * Holds one response page of the toy listing: it extends BaseBean with a Data payload giving
 * paging numbers as ints, a page title and the CollectItem list. For category, toy, filter and
 * sort it also carries the choices offered next to the current selection. Filter choices nest one
 * level deeper than in PlaceToList, because place_to options are grouped and each PlaceTo carries
 * a label and its own ToyChild children. All nested types are non-static inner classes tied to
 * their enclosing instance.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class ToyList extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Paging values are ints, so a value never set reads as 0 rather than null, unlike the
         * String fields in PlaceToList.
         */
        private int page_count;

        public int getPage_count() {
            return page_count;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        private int page;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        private int page_size;

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        /**
         * No default list is given, so an unset item list is null, not empty.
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

        /**
         * cat_option and cat_selected form a choice and selection pair found only here, not in
         * PlaceToList.Data; the selection is a single String.
         */
        private List<ToyChild> cat_option;

        public List<ToyChild> getCat_option() {
            return cat_option;
        }

        public void setCat_option(List<ToyChild> cat_option) {
            this.cat_option = cat_option;
        }

        private String cat_selected;

        public String getCat_selected() {
            return cat_selected;
        }

        public void setCat_selected(String cat_selected) {
            this.cat_selected = cat_selected;
        }

        /**
         * Toy choices as ToyOption objects, with toy_selected holding the current one as a String;
         * nothing here checks that the selection appears among the options.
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
         * Sort choices reuse ToyChild, the same type as the flat filter options.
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
         * Selected filter values, one String list per key, so several values per key can be kept;
         * place_to is flat here even though its options are grouped.
         */
        public class FilterSelected {
            private List<String> place_from;

            public List<String> getPlace_from() {
                return place_from;
            }

            public void setPlace_from(List<String> place_from) {
                this.place_from = place_from;
            }

            private List<String> place_to;

            public List<String> getPlace_to() {
                return place_to;
            }

            public void setPlace_to(List<String> place_to) {
                this.place_to = place_to;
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
         * Options for each filter key: place_from and day are flat ToyChild lists, while place_to
         * is a list of labelled groups.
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

            private List<PlaceTo> place_to;

            public List<PlaceTo> getPlace_to() {
                return place_to;
            }

            public void setPlace_to(List<PlaceTo> place_to) {
                this.place_to = place_to;
            }

            /**
             * One labelled group of place_to options; its child list holds the selectable ToyChild
             * entries, e.g. a group with label L and two children offers two choices under L.
             */
            public class PlaceTo {
                private String label;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                private List<ToyChild> child;

                public List<ToyChild> getChild() {
                    return child;
                }

                public void setChild(List<ToyChild> child) {
                    this.child = child;
                }
            }
        }
    }
}
