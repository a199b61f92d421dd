/*
 * Reply bean listing saved fellow travellers: data is a People holding a list of Info, each with
 * name, phone, card number, card type label and an is_use flag. People and Info are non-static
 * inner classes. Serializing one Info therefore also writes its People and the whole CommonPeople
 * reply, with every other traveller. BaseBean is not Serializable, so on read-back code is 0 and
 * message null, whatever the reply held.
 */
package com.rennevel.hiniutrip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fellow travellers. Info goes into intents as a Serializable extra, and an inner class carries its
 * enclosing People and CommonPeople along, so the whole chain is Serializable.
 */
public class CommonPeople extends BaseBean implements Serializable {
    private People data;

    public People getData() {
        return data;
    }

    public void setData(People data) {
        this.data = data;
    }

    public class People implements Serializable {
        private List<Info> list;

        public List<Info> getList() {
            return list;
        }

        public void setList(List<Info> list) {
            this.list = list;
        }

        public class Info implements Serializable {
            private String card_no;
            private String card_type_label;
            /**
             * Info does not override equals, so a copy read back from an intent never equals the
             * original; match travellers by this id instead.
             */
            private String id;
            /**
             * "1" when the traveller is chosen for the order, else "0".
             */
            private String is_use;
            private String name;
            private String tel;

            public String getCard_no() {
                return card_no;
            }

            public void setCard_no(String card_no) {
                this.card_no = card_no;
            }

            public String getCard_type_label() {
                return card_type_label;
            }

            public void setCard_type_label(String card_type_label) {
                this.card_type_label = card_type_label;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Null when the key is absent; "1".equals(getIs_use()) treats that as not chosen.
             */
            public String getIs_use() {
                return is_use;
            }

            public void setIs_use(String is_use) {
                this.is_use = is_use;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }
    }
}
