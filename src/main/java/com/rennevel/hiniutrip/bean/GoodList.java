/*
 * Reply bean for one page of points-shop goods: data holds that page's Good list and the two page
 * counters that tell whether another page remains.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class GoodList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private List<Good> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * For page "1" and page_count "1" the list is complete after one request. Integer.parseInt
         * on a missing counter throws NumberFormatException.
         */
        private String page_count;

        public List<Good> getList() {
            return list;
        }

        public void setList(List<Good> list) {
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
    }
}
