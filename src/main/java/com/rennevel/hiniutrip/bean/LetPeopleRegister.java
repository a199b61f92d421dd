/*
 * Maps the invite page reply: the outer bean wraps one Data, whose single invite_info holds the
 * banner image, the rule text and four share fields. Info has the same share_* fields as
 * HomeIndexInfo's Ct1, but the classes are unrelated, so code written for one does not accept the
 * other.
 */
package com.rennevel.hiniutrip.bean;

public class LetPeopleRegister extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * This is the only field inside Data, so a missing invite_info key leaves getInvite_info
         * null and every read through it must check first.
         */
        private Info invite_info;

        public Info getInvite_info() {
            return invite_info;
        }

        public void setInvite_info(Info invite_info) {
            this.invite_info = invite_info;
        }

        public class Info {
            private String banner_3x;
            private String rule;
            /**
             * share_title, share_content, share_pic and share_url are set independently, so any of
             * them can be null while the others are present.
             */
            private String share_content;
            private String share_pic;
            private String share_title;
            private String share_url;

            public String getBanner_3x() {
                return banner_3x;
            }

            public void setBanner_3x(String banner_3x) {
                this.banner_3x = banner_3x;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_pic() {
                return share_pic;
            }

            public void setShare_pic(String share_pic) {
                this.share_pic = share_pic;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
