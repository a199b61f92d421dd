/*
 * Holds a tour's detail reply: Data carries display text, flags, prices and share values as
 * Strings, plus nested lists of banners, batches, comments, schedule entries and booking notes.
 * Nothing here parses or checks anything; every flag, count and amount stays a String, so callers
 * compare with equals and parse numbers themselves. Getters return the stored references, so a
 * list taken from getBanner or getSchedule and changed in place changes this object too. Data and
 * all nested types are non-static inner classes, so each instance needs an enclosing one, as in
 * data.new Batch().
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class TourDetail extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every field starts out null, lists included, so a list must be checked for null before it is
     * iterated or sized.
     */
    public class Data {
        private List<String> banner;
        private List<Batch> batch;
        /**
         * Two levels: an outer list of groups, each an inner list of Strings. Either level may be
         * null or empty, so reading get(0).get(0) needs a check at both levels first.
         */
        private List<List<String>> book_notes;
        private String comment_degree;
        private String comment_num;
        /**
         * Kept apart from comment_stand_list: nothing here makes this count match the list's size,
         * so show the list by its own size.
         */
        private String comment_stand_count;
        private List<CommentList> comment_stand_list;
        /**
         * ct1_is and ct2_is are "1"/"0" flags.
         */
        private String ct1_is;
        /**
         * ct1_label and ct1_rule are stored whatever ct1_is holds; nothing here clears them when
         * the flag is "0".
         */
        private String ct1_label;
        private String ct1_rule;
        /**
         * Same as the ct1 values: the flag, label and rule are three independent Strings.
         */
        private String ct2_is;
        private String ct2_label;
        private String ct2_rule;
        private String day_night_label;
        private String id;
        /**
         * HTML.
         */
        private String line_intro;
        private String name;
        private String place_from_name;
        private String place_to_name;
        /**
         * Null until set; read pm.getName() or pm.getAvatar() only after a null check.
         */
        private PM pm;
        private String pm_reason;
        /**
         * A String, so ordering by price needs parsing first: compared as text, "90" sorts after
         * "120".
         */
        private String price;
        /**
         * One Schedule per entry, each with its own flow, option and way lists, any of which may
         * be null.
         */
        private List<Schedule> schedule;
        private String share_content;
        private String share_name;
        private String share_pic;
        /**
         * The four share values are separate Strings; none is derived here from name, banner or
         * id.
         */
        private String share_url;
        /**
         * "0", "1" or "2".
         */
        private String status;
        private List<String> tag;
        private String uid;
        /**
         * "1" when the user collects this tour.
         */
        private String user_is_collect;

        public List<String> getBanner() {
            return banner;
        }

        public void setBanner(List<String> banner) {
            this.banner = banner;
        }

        public List<Batch> getBatch() {
            return batch;
        }

        public void setBatch(List<Batch> batch) {
            this.batch = batch;
        }

        public List<List<String>> getBook_notes() {
            return book_notes;
        }

        public void setBook_notes(List<List<String>> book_notes) {
            this.book_notes = book_notes;
        }

        public String getComment_degree() {
            return comment_degree;
        }

        public void setComment_degree(String comment_degree) {
            this.comment_degree = comment_degree;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getComment_stand_count() {
            return comment_stand_count;
        }

        public void setComment_stand_count(String comment_stand_count) {
            this.comment_stand_count = comment_stand_count;
        }

        public List<CommentList> getComment_stand_list() {
            return comment_stand_list;
        }

        public void setComment_stand_list(List<CommentList> comment_stand_list) {
            this.comment_stand_list = comment_stand_list;
        }

        public String getCt1_is() {
            return ct1_is;
        }

        public void setCt1_is(String ct1_is) {
            this.ct1_is = ct1_is;
        }

        public String getCt1_label() {
            return ct1_label;
        }

        public void setCt1_label(String ct1_label) {
            this.ct1_label = ct1_label;
        }

        public String getCt1_rule() {
            return ct1_rule;
        }

        public void setCt1_rule(String ct1_rule) {
            this.ct1_rule = ct1_rule;
        }

        public String getCt2_is() {
            return ct2_is;
        }

        public void setCt2_is(String ct2_is) {
            this.ct2_is = ct2_is;
        }

        public String getCt2_label() {
            return ct2_label;
        }

        public void setCt2_label(String ct2_label) {
            this.ct2_label = ct2_label;
        }

        public String getCt2_rule() {
            return ct2_rule;
        }

        public void setCt2_rule(String ct2_rule) {
            this.ct2_rule = ct2_rule;
        }

        public String getDay_night_label() {
            return day_night_label;
        }

        public void setDay_night_label(String day_night_label) {
            this.day_night_label = day_night_label;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLine_intro() {
            return line_intro;
        }

        public void setLine_intro(String line_intro) {
            this.line_intro = line_intro;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlace_from_name() {
            return place_from_name;
        }

        public void setPlace_from_name(String place_from_name) {
            this.place_from_name = place_from_name;
        }

        public String getPlace_to_name() {
            return place_to_name;
        }

        public void setPlace_to_name(String place_to_name) {
            this.place_to_name = place_to_name;
        }

        public PM getPm() {
            return pm;
        }

        public void setPm(PM pm) {
            this.pm = pm;
        }

        public String getPm_reason() {
            return pm_reason;
        }

        public void setPm_reason(String pm_reason) {
            this.pm_reason = pm_reason;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<Schedule> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<Schedule> schedule) {
            this.schedule = schedule;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_name() {
            return share_name;
        }

        public void setShare_name(String share_name) {
            this.share_name = share_name;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUser_is_collect() {
            return user_is_collect;
        }

        /**
         * Changes only this object; nothing in this class passes the new value anywhere else.
         */
        public void setUser_is_collect(String user_is_collect) {
            this.user_is_collect = user_is_collect;
        }

        /**
         * One start choice of the tour: an id with its start time.
         */
        public class Batch {
            private String id;
            /**
             * Unix seconds as a String.
             */
            private String start_at;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Parse as long and multiply by 1000 for a Java millisecond time: "1500000000" gives
             * 1500000000000L. Integer.parseInt fails once the value passes 2147483647, so long is
             * the safer parse.
             */
            public String getStart_at() {
                return start_at;
            }

            public void setStart_at(String start_at) {
                this.start_at = start_at;
            }
        }

        /**
         * One shown comment with its author, rate, time and pictures. created_at and rate stay
         * unparsed Strings.
         */
        public class CommentList {
            private String content;
            private String created_at;
            /**
             * pic_arr and pic_arr_mini are two separate lists; nothing here makes their sizes
             * match, so index each by its own size.
             */
            private List<String> pic_arr;
            private List<String> pic_arr_mini;
            private String rate;
            private String user_avatar;
            private String user_show_name;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public List<String> getPic_arr() {
                return pic_arr;
            }

            public void setPic_arr(List<String> pic_arr) {
                this.pic_arr = pic_arr;
            }

            public List<String> getPic_arr_mini() {
                return pic_arr_mini;
            }

            public void setPic_arr_mini(List<String> pic_arr_mini) {
                this.pic_arr_mini = pic_arr_mini;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public String getUser_show_name() {
                return user_show_name;
            }

            public void setUser_show_name(String user_show_name) {
                this.user_show_name = user_show_name;
            }
        }

        public class PM {
            private String avatar;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One schedule entry grouping three lists; each may be null independently of the others.
         */
        public class Schedule {
            private List<Flow> flow;
            private List<Option> option;
            private List<Way> way;

            public List<Flow> getFlow() {
                return flow;
            }

            public void setFlow(List<Flow> flow) {
                this.flow = flow;
            }

            public List<Option> getOption() {
                return option;
            }

            public void setOption(List<Option> option) {
                this.option = option;
            }

            public List<Way> getWay() {
                return way;
            }

            public void setWay(List<Way> way) {
                this.way = way;
            }

            /**
             * A text with its time, both Strings; time is not parsed or ordered here.
             */
            public class Flow {
                private String text;
                private String time;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }

            public class Option {
                private String text;
                /**
                 * "1", "2" or "4".
                 */
                private String type_id;
                private String type_name;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                /**
                 * Compare with "4".equals(getType_id()) rather than ==, since the value is a
                 * String; calling equals on the returned value itself throws when it is null.
                 */
                public String getType_id() {
                    return type_id;
                }

                public void setType_id(String type_id) {
                    this.type_id = type_id;
                }

                public String getType_name() {
                    return type_name;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }
            }

            /**
             * Holds a single to value, a String that may be null.
             */
            public class Way {
                private String to;

                public String getTo() {
                    return to;
                }

                public void setTo(String to) {
                    this.to = to;
                }
            }
        }
    }
}
