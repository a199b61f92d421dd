/*
 * Wraps a reply's Data, which carries a bind flag and optional point info. Because data may be
 * null, check getData() before reading is_need_bind or point_info, and both of those may be null
 * as well.
 */
package com.rennevel.hiniutrip.bean;

/**
 * Reply of sharing, checking in and social sign-in; data may be null.
 */
public class UploadPhoto extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * "1" when a social sign-in must still be bound to an account.
         */
        private String is_need_bind;
        /**
         * Null when unset; check before getPoint. point is a String, so adding it to a total needs
         * parsing first, and msg is a separate text kept beside it.
         */
        private PointInfo point_info;

        public String getIs_need_bind() {
            return is_need_bind;
        }

        public void setIs_need_bind(String is_need_bind) {
            this.is_need_bind = is_need_bind;
        }

        public PointInfo getPoint_info() {
            return point_info;
        }

        public void setPoint_info(PointInfo point_info) {
            this.point_info = point_info;
        }

        public class PointInfo {
            private String msg;
            private String point;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }
        }
    }
}
