/*
 * Reply bean for one page of tour cards: data holds that page's CollectItem list plus the two page
 * counters that tell whether more pages remain.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class CollectListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private List<CollectItem> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * For page "3" and page_count "3" no further page exists. For page "2" and page_count "3"
         * one more page remains. Integer.parseInt throws on null, so a reply without these keys
         * breaks the comparison.
         */
        private String page_count;

        public List<CollectItem> getList() {
            return list;
        }

        public void setList(List<CollectItem> list) {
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
