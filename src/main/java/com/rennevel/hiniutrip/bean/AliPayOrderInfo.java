/*
 * Holds the pay-order reply: the BaseBean fields plus data, whose payment and param tell the
 * caller how to start the payment.
 */
package com.rennevel.hiniutrip.bean;

public class AliPayOrderInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * For payment "5" param is the Alipay order string; for payment "6" (WeChat) the reply holds an
     * object there, which fastjson keeps as its JSON text.
     */
    public class Data {
        /**
         * A String for both payment types, so the WeChat path has to parse it as JSON itself.
         */
        private String param;
        private String payment;

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }
    }
}
