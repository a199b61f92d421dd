/*
 * Maps the search page reply: one Data holding two lists of SearchItem, the history entries and
 * the hot entries, each item a label with a type and a param. SearchItem has the same three fields
 * as KeySearch's Subject but is a separate class, so values of one cannot be passed where the
 * other is expected.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class HomeSearch extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Either list stays null when its key is absent, so a missing history and an empty one
         * look different to callers.
         */
        private List<SearchItem> history_search;
        private List<SearchItem> hot_search;

        public List<SearchItem> getHistory_search() {
            return history_search;
        }

        public void setHistory_search(List<SearchItem> history_search) {
            this.history_search = history_search;
        }

        public List<SearchItem> getHot_search() {
            return hot_search;
        }

        public void setHot_search(List<SearchItem> hot_search) {
            this.hot_search = hot_search;
        }

        public class SearchItem {
            private String label;
            private String param;
            private String type;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
