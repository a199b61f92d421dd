/*
 * Reply bean whose data carries an overall unread count, two lists of entries with the Message
 * shape (one typed as Group) and a list of Recommend cards. Group extends Message without adding
 * fields, so a Group can go wherever a Message is expected. All nested types are non-static inner
 * classes of Data. Hand-built ones therefore need groupList.new Data() and then data.new
 * Message(), data.new Group() or data.new Recommend().
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class GroupList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * The top-level unread count, separate from each Message's own count_un_read; nothing here
         * adds the per-entry counts into it.
         */
        private String count_un_read;
        private List<Message> group_list;
        /**
         * group_list is declared as List<Message> and this one as List<Group>, so a parser reading
         * the declared types builds Message objects for one and Group objects for the other.
         */
        private List<Group> list;
        private List<Recommend> recommend;

        public String getCount_un_read() {
            return count_un_read;
        }

        public void setCount_un_read(String count_un_read) {
            this.count_un_read = count_un_read;
        }

        public List<Message> getGroup_list() {
            return group_list;
        }

        public void setGroup_list(List<Message> group_list) {
            this.group_list = group_list;
        }

        public List<Group> getList() {
            return list;
        }

        public void setList(List<Group> list) {
            this.list = list;
        }

        public List<Recommend> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<Recommend> recommend) {
            this.recommend = recommend;
        }

        /**
         * Same shape as Message; GroupListAdapter reads its id, title and label.
         */
        public class Group extends Message {
        }

        public class Message {
            private String count_un_read;
            private String created_at;
            private String icon;
            private String id;
            private String label;
            private String title;

            public String getCount_un_read() {
                return count_un_read;
            }

            public void setCount_un_read(String count_un_read) {
                this.count_un_read = count_un_read;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public class Recommend {
            private String cover;
            /**
             * Read together with target_type; code branches on target_type before using this
             * value.
             */
            private String target_param;
            /**
             * "tour" or "url".
             */
            private String target_type;
            private String title;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTarget_param() {
                return target_param;
            }

            public void setTarget_param(String target_param) {
                this.target_param = target_param;
            }

            /**
             * Compare with "tour".equals(getTarget_type()) so that a null value simply matches
             * neither case.
             */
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
