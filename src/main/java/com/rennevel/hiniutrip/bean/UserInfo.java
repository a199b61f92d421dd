/*
 * Wraps a user's profile in Data: identity, contact and display values, all Strings except the
 * interest list. Most fields sit behind getters and setters, but avatar, show_name and interest
 * are public, so code can change them without going through a setter. Data is a non-static inner
 * class, so building one by hand needs an enclosing UserInfo.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class UserInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * avatar, show_name and interest are public: MineFragment reads the fields.
     */
    public class Data {
        public String avatar;
        /**
         * cellphone and email are stored as given; nothing here checks their format or that either
         * is set.
         */
        private String cellphone;
        private String email;
        private String id;
        /**
         * interest has no getter or setter, so the public field is the only way to read or set it;
         * it is null until assigned.
         */
        public List<String> interest;
        private String nickname;
        private String real_name;
        private String sex;
        /**
         * Reachable both directly and through getShow_name and setShow_name; both paths read and
         * write this same field.
         */
        public String show_name;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
