/*
 * Reply bean that feeds the order form. Its data carries the batches with their price tiers, the
 * ct1 and ct2 blocks, an insurance text, a suggested contact and the tour's name and tags. A
 * chosen Batch's price list is addressed by position, and linkman_sug has the same three keys as
 * CommitOrder's contact fields. Every nested type is a non-static inner class, four levels deep
 * for Price, so hand-building one needs editOrder.new Data(), data.new Batch() and batch.new
 * Price(). Any object or list the reply omits stays null, and all counts and amounts arrive as
 * text.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class EditOrder extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Nothing in this class filters out batches that cannot be booked, so a picker checks each
         * Batch's status before letting it be chosen.
         */
        private List<Batch> batch_list;
        /**
         * ct1 is a NewUser, which has amount and is_checked_default on top of the is_show, label
         * and rule that ct2's ManyPeople also has.
         */
        private NewUser ct1;
        private ManyPeople ct2;
        private Insurance insurance;
        private LinkMan linkman_sug;
        /**
         * Has only name and tag, so anything else about the tour must come from another reply.
         */
        private Tour tour;

        public List<Batch> getBatch_list() {
            return batch_list;
        }

        public void setBatch_list(List<Batch> batch_list) {
            this.batch_list = batch_list;
        }

        public NewUser getCt1() {
            return ct1;
        }

        public void setCt1(NewUser ct1) {
            this.ct1 = ct1;
        }

        public ManyPeople getCt2() {
            return ct2;
        }

        public void setCt2(ManyPeople ct2) {
            this.ct2 = ct2;
        }

        public Insurance getInsurance() {
            return insurance;
        }

        public void setInsurance(Insurance insurance) {
            this.insurance = insurance;
        }

        public LinkMan getLinkman_sug() {
            return linkman_sug;
        }

        public void setLinkman_sug(LinkMan linkman_sug) {
            this.linkman_sug = linkman_sug;
        }

        public Tour getTour() {
            return tour;
        }

        public void setTour(Tour tour) {
            this.tour = tour;
        }

        public class Batch {
            private String id;
            private String label;
            /**
             * An index into this list is what price_select sends back.
             */
            private List<Price> price;
            /**
             * Kept exactly as received; nothing in this class computes or compares it.
             */
            private String price_md5;
            /**
             * Text, not a number: Integer.parseInt("5") gives 5 for comparing with a count, and
             * null throws NumberFormatException.
             */
            private String remain_num;
            /**
             * "1" when the batch can be booked.
             */
            private String status;
            /**
             * The text to show beside status. It is not derived from status here, so the two are
             * read separately.
             */
            private String status_label;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * Position matters. With two tiers, index 0 is the first Price and index 1 the second.
             * Reordering or filtering this list before sending an index would point price_select
             * at the wrong tier.
             */
            public List<Price> getPrice() {
                return price;
            }

            public void setPrice(List<Price> price) {
                this.price = price;
            }

            public String getPrice_md5() {
                return price_md5;
            }

            public void setPrice_md5(String price_md5) {
                this.price_md5 = price_md5;
            }

            public String getRemain_num() {
                return remain_num;
            }

            public void setRemain_num(String remain_num) {
                this.remain_num = remain_num;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_label() {
                return status_label;
            }

            public void setStatus_label(String status_label) {
                this.status_label = status_label;
            }

            /**
             * All three fields are Strings, so any total is computed by the caller after parsing;
             * for example, price "100" for a count of 2 gives 200.
             */
            public class Price {
                private String default_num;
                private String label;
                private String price;

                public String getDefault_num() {
                    return default_num;
                }

                public void setDefault_num(String default_num) {
                    this.default_num = default_num;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }
            }
        }

        /**
         * Holds only display text: intro, name and two labels, with no amount.
         */
        public class Insurance {
            private String intro;
            private String label1;
            private String label2;
            private String name;

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getLabel1() {
                return label1;
            }

            public void setLabel1(String label1) {
                this.label1 = label1;
            }

            public String getLabel2() {
                return label2;
            }

            public void setLabel2(String label2) {
                this.label2 = label2;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Has the same three keys as CommitOrder's contact fields but is not related to it by
         * type. Copying a suggestion into a CommitOrder therefore goes getter to setter, as in
         * setLinkman_tel(sug.getLinkman_tel()).
         */
        public class LinkMan {
            private String linkman_email;
            private String linkman_name;
            private String linkman_tel;

            public String getLinkman_email() {
                return linkman_email;
            }

            public void setLinkman_email(String linkman_email) {
                this.linkman_email = linkman_email;
            }

            public String getLinkman_name() {
                return linkman_name;
            }

            public void setLinkman_name(String linkman_name) {
                this.linkman_name = linkman_name;
            }

            public String getLinkman_tel() {
                return linkman_tel;
            }

            public void setLinkman_tel(String linkman_tel) {
                this.linkman_tel = linkman_tel;
            }
        }

        /**
         * is_show, label and rule are all text; is_show is compared as a String, and a missing key
         * leaves it null.
         */
        public class ManyPeople {
            private String is_show;
            private String label;
            private String rule;

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }
        }

        /**
         * Has ManyPeople's fields plus amount and is_checked_default without extending it, so code
         * handling both reads each type's getters separately.
         */
        public class NewUser {
            private String amount;
            private String is_checked_default;
            private String is_show;
            private String label;
            private String rule;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getIs_checked_default() {
                return is_checked_default;
            }

            public void setIs_checked_default(String is_checked_default) {
                this.is_checked_default = is_checked_default;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }
        }

        public class Tour {
            private String name;
            private List<String> tag;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }
        }
    }
}
