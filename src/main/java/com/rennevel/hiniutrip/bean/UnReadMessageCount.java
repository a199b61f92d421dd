/*
 * Wraps an unread count in Data; the count stays a String, so a badge must parse it, e.g. "12" to
 * 12, after checking data for null.
 */
package com.rennevel.hiniutrip.bean;

public class UnReadMessageCount extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Numeric String.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
