/*
 * Maps a paged point history: one Data holds the current page of Money entries, the paging
 * counters and user_point, which sits beside the list rather than inside any entry. Each Money
 * records a signed point change with its time, note and way_label, all as Strings.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class MoneyList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private List<Money> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * For example page "3" with page_count "3" marks the end; parse both before comparing,
         * since string equality would miss "03" against "3".
         */
        private String page_count;
        /**
         * Nothing in this class derives user_point from the entries, and the list covers one page
         * only, so the two need not add up.
         */
        private String user_point;

        public List<Money> getList() {
            return list;
        }

        public void setList(List<Money> list) {
            this.list = list;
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

        public String getUser_point() {
            return user_point;
        }

        public void setUser_point(String user_point) {
            this.user_point = user_point;
        }

        public class Money {
            /**
             * Unix seconds as a String.
             */
            private String created_at;
            private String note;
            /**
             * Signed numeric String.
             */
            private String point;
            private String way_label;

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getWay_label() {
                return way_label;
            }

            public void setWay_label(String way_label) {
                this.way_label = way_label;
            }
        }
    }
}
