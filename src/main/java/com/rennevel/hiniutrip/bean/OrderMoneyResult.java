/*
 * Wraps an order's price breakdown in Data: a list of OrderItem lines plus total amounts, all kept
 * as Strings. Data and OrderItem are non-static inner classes, so building one by hand needs an
 * enclosing instance, as in result.new Data(). Every field is null until set.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class OrderMoneyResult extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private String ct2_total_amount;
        /**
         * Null until set, so check it before iterating. getTotal_items hands back this same list,
         * not a copy, so changing it in place changes the reply too.
         */
        private List<OrderItem> total_items;
        /**
         * Money values are Strings and must be parsed before any sum: "100" + "50" gives "10050",
         * not 150.
         */
        private String total_pay_need;

        public String getCt2_total_amount() {
            return ct2_total_amount;
        }

        public void setCt2_total_amount(String ct2_total_amount) {
            this.ct2_total_amount = ct2_total_amount;
        }

        public List<OrderItem> getTotal_items() {
            return total_items;
        }

        public void setTotal_items(List<OrderItem> total_items) {
            this.total_items = total_items;
        }

        public String getTotal_pay_need() {
            return total_pay_need;
        }

        public void setTotal_pay_need(String total_pay_need) {
            this.total_pay_need = total_pay_need;
        }

        public class OrderItem {
            private String amount;
            private String count;
            private String name;
            private String total_amount;
            /**
             * "1" for a per-person line.
             */
            private String type;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            /**
             * Compare with "1".equals(getType()) rather than ==, since type is a String and may be
             * null.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
