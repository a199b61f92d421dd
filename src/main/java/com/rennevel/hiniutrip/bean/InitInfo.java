/*
 * Wraps start-up configuration in a BaseBean subclass whose data field holds an Info. Info groups
 * a launch ad (Adv), a registration tip (RegTip), Android update fields, a contact number and
 * several page texts. Info, Adv and RegTip are non-static inner classes, so each instance carries
 * a hidden reference to its enclosing object, and building one by hand needs that outer object, as
 * in initInfo.new Info(). Nothing here checks or defaults a value, and every field starts null.
 */
package com.rennevel.hiniutrip.bean;

public class InitInfo extends BaseBean {
	/**
	 * Public and also reachable through getData and setData; both paths read and write this same
	 * field.
	 */
	public Info data;

	public Info getData() {
		return data;
	}

	public void setData(Info data) {
		this.data = data;
	}

    public class Info{

        /**
         * Both nested objects stay null unless set, so a call such as getLaunch_ad().getIs_show()
         * needs a null check first.
         */
        private Adv launch_ad;
        private RegTip tip_reg;




        /**
         * Version values are kept as text, so String comparison orders them by character and
         * "1.10" sorts before "1.9". A numeric comparison needs each dotted part parsed.
         */
        private String android_version_latest;

		private String android_version_minimum;

		private String android_update_tip;

		private String android_update_desc;

		private String android_update_apk;

        /**
         * Unlike the other Info fields this one is public, so it can be written directly as well
         * as through setTel400.
         */
        public String tel400;

        private String pageAbout;

        private String disclaimer;

        private String usageAgreement;

        private String pointRule;

        public Adv getLaunch_ad() {
            return launch_ad;
        }

        public void setLaunch_ad(Adv launch_ad) {
            this.launch_ad = launch_ad;
        }

        public RegTip getTip_reg() {
            return tip_reg;
        }

        public void setTip_reg(RegTip tip_reg) {
            this.tip_reg = tip_reg;
        }



        public String getAndroid_version_latest() {
            return android_version_latest;
        }

        public void setAndroid_version_latest(String android_version_latest) {

            this.android_version_latest = android_version_latest;
        }

        public String getAndroid_version_minimum() {
            return android_version_minimum;
        }

        public void setAndroid_version_minimum(String android_version_minimum) {
            this.android_version_minimum = android_version_minimum;
        }

        public String getAndroid_update_tip() {
            return android_update_tip;
        }

        public void setAndroid_update_tip(String android_update_tip) {
            this.android_update_tip = android_update_tip;
        }

        public String getAndroid_update_desc() {
            return android_update_desc;
        }

        public void setAndroid_update_desc(String android_update_desc) {
            this.android_update_desc = android_update_desc;
        }

        public String getAndroid_update_apk() {
            return android_update_apk;
        }

        public void setAndroid_update_apk(String android_update_apk) {
            this.android_update_apk = android_update_apk;
        }

        public String getTel400() {
            return tel400;
        }

        public void setTel400(String tel400) {
            this.tel400 = tel400;
        }

        public String getPageAbout() {
            return pageAbout;
        }

        public void setPageAbout(String pageAbout) {
            this.pageAbout = pageAbout;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public String getUsageAgreement() {
            return usageAgreement;
        }

        public void setUsageAgreement(String usageAgreement) {
            this.usageAgreement = usageAgreement;
        }

        public String getPointRule() {
            return pointRule;
        }

        public void setPointRule(String pointRule) {
            this.pointRule = pointRule;
        }

        /**
         * Shares is_show and img_url with Adv but carries a rule text instead of a target. The two
         * classes are unrelated types, so code handling both needs a separate path for each.
         */
        public class RegTip {
            private String is_show;
            private String img_url;
            private String rule;

            /**
             * is_show is a string, not a boolean, so a check has to compare its text with equals.
             */
            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }
        }

        public class Adv{
            private String is_show;
            private String img_url;
            /**
             * target_type and target_param are free strings; nothing here limits which values they
             * take or ties one to the other.
             */
            private String target_type;
            private String target_param;

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getTarget_type() {
                return target_type;
            }

            public void setTarget_type(String target_type) {
                this.target_type = target_type;
            }

            public String getTarget_param() {
                return target_param;
            }

            public void setTarget_param(String target_param) {
                this.target_param = target_param;
            }
        }
    }
}
