/*
 * Wraps one page of search results: Data holds the items, the paging values and the search's type,
 * label and parameter, all as Strings apart from the list. Unset fields stay null.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class SearchResult extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Null until set; nothing here ties its size to page or page_count.
         */
        private List<CollectItem> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        private String page_count;
        private String search_label;
        private String search_param;
        /**
         * place_to, subject, tour, toy or word.
         */
        private String search_type;

        public List<CollectItem> getList() {
            return list;
        }

        public void setList(List<CollectItem> list) {
            this.list = list;
        }

        /**
         * Returns the raw String, so parse before comparing: page "2" with page_count "5" gives 2
         * < 5, so more pages remain.
         */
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

        public String getSearch_label() {
            return search_label;
        }

        public void setSearch_label(String search_label) {
            this.search_label = search_label;
        }

        public String getSearch_param() {
            return search_param;
        }

        public void setSearch_param(String search_param) {
            this.search_param = search_param;
        }

        public String getSearch_type() {
            return search_type;
        }

        public void setSearch_type(String search_type) {
            this.search_type = search_type;
        }
    }
}
