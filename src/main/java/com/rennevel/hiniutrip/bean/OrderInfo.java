/*
 * Maps a paged order list: OrderInfo wraps one Data, which holds the current page of Order entries
 * and the paging counters. Each Order keeps times, amounts, status and the cancel and delete flags
 * as Strings, so callers parse or compare text. Order is a non-static inner class of Data, and
 * Data of OrderInfo, so each object keeps a hidden reference to its enclosing one and is created
 * only through it.
 */
package com.rennevel.hiniutrip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order list. Order goes to CommentActivity as a Serializable extra, and an inner class carries its
 * enclosing Data and OrderInfo along, so the whole chain is Serializable.
 */
public class OrderInfo extends BaseBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable {
        /**
         * The list object is serialized along with Data, so whatever List implementation the
         * mapper assigns must itself be Serializable; java.util.ArrayList is.
         */
        private List<Order> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * With page "4" and page_count "4" this is the last page; page "1" with page_count "4"
         * leaves three more pages.
         */
        private String page_count;

        public List<Order> getList() {
            return list;
        }

        public void setList(List<Order> list) {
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

        /**
         * Serializing one Order also writes its enclosing Data, that Data's whole list and the
         * OrderInfo above it, so the stream grows with the full page, not just this entry.
         */
        public class Order implements Serializable {
            /**
             * batch_start_at and batch_end_at are Unix seconds as Strings.
             */
            private String batch_end_at;
            private String batch_start_at;
            private String id;
            /**
             * Numeric String (101 ... 504).
             */
            private String status;
            private String status_label_short;
            /**
             * total_amount and total_pay_need are separate Strings; nothing here relates one to
             * the other, so each is read as sent.
             */
            private String total_amount;
            private String total_pay_need;
            private String tour_day_night_label;
            private String tour_id;
            private String tour_name;
            private String uid;
            /**
             * user_can_cancel and user_can_delete are "1"/"0" flags.
             */
            private String user_can_cancel;
            private String user_can_delete;

            public String getBatch_end_at() {
                return batch_end_at;
            }

            public void setBatch_end_at(String batch_end_at) {
                this.batch_end_at = batch_end_at;
            }

            public String getBatch_start_at() {
                return batch_start_at;
            }

            public void setBatch_start_at(String batch_start_at) {
                this.batch_start_at = batch_start_at;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_label_short() {
                return status_label_short;
            }

            public void setStatus_label_short(String status_label_short) {
                this.status_label_short = status_label_short;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getTotal_pay_need() {
                return total_pay_need;
            }

            public void setTotal_pay_need(String total_pay_need) {
                this.total_pay_need = total_pay_need;
            }

            public String getTour_day_night_label() {
                return tour_day_night_label;
            }

            public void setTour_day_night_label(String tour_day_night_label) {
                this.tour_day_night_label = tour_day_night_label;
            }

            public String getTour_id() {
                return tour_id;
            }

            public void setTour_id(String tour_id) {
                this.tour_id = tour_id;
            }

            public String getTour_name() {
                return tour_name;
            }

            public void setTour_name(String tour_name) {
                this.tour_name = tour_name;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUser_can_cancel() {
                return user_can_cancel;
            }

            public void setUser_can_cancel(String user_can_cancel) {
                this.user_can_cancel = user_can_cancel;
            }

            public String getUser_can_delete() {
                return user_can_delete;
            }

            public void setUser_can_delete(String user_can_delete) {
                this.user_can_delete = user_can_delete;
            }
        }
    }
}
