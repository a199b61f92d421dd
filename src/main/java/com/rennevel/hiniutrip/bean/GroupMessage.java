/*
 * Holds a paged group message list as it arrives in a reply: GroupMessage wraps one Data, and Data
 * carries the group's title, the current page of Message entries and the paging counters. Data and
 * Message are non-static inner classes, so each instance keeps a hidden reference to the object
 * that encloses it and can only be created through one, as in outer.new Data(). Every accessor
 * name repeats its field name, underscores included, so renaming either one changes the bean
 * property name that a mapper matches.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class GroupMessage extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private String group_title;
        private List<Message> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * Compare the parsed numbers, not the strings: page "2" with page_count "5" means more
         * pages remain, and "05" against "5" still marks the last page although the two strings
         * differ.
         */
        private String page_count;

        public String getGroup_title() {
            return group_title;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public List<Message> getList() {
            return list;
        }

        public void setList(List<Message> list) {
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
         * Until a setter runs, every field here is null, and cover may also arrive as an empty
         * string, so a missing picture can show up either way and checks must cover both.
         */
        public class Message {
            private String body;
            /**
             * May be empty.
             */
            private String cover;
            private String created_at;
            private String id;
            private String target_param;
            private String target_type;
            private String title;

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTarget_param() {
                return target_param;
            }

            public void setTarget_param(String target_param) {
                this.target_param = target_param;
            }

            public String getTarget_type() {
                return target_type;
            }

            public void setTarget_type(String target_type) {
                this.target_type = target_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
