/*
 * Reply bean for one page of tour comments: data carries the Comment list, the paging counters and
 * a tour_info summary. Each Comment holds its text, a rate, a creation time, optional pictures
 * with matching thumbnails, an optional reply and the poster's name and avatar. Comment and Info
 * are non-static inner classes of Data, which is itself inner to CommentList. Hand-built ones
 * therefore need commentList.new Data() and then data.new Comment() or data.new Info(). A field
 * the reply omits stays null.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class CommentList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private List<Comment> list;
        /**
         * page and page_count are numeric Strings; the last page is the one where both parse to the
         * same number.
         */
        private String page;
        /**
         * Parse both with Integer.parseInt before comparing. Comparing the Strings with equals
         * only agrees while both use the same digits with no leading zeros, since "03" does not
         * equal "3".
         */
        private String page_count;
        /**
         * One summary object per reply, not per comment.
         */
        private Info tour_info;

        public List<Comment> getList() {
            return list;
        }

        public void setList(List<Comment> list) {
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

        public Info getTour_info() {
            return tour_info;
        }

        public void setTour_info(Info tour_info) {
            this.tour_info = tour_info;
        }

        public class Comment {
            private String content;
            /**
             * Unix seconds as a String.
             */
            private String created_at;
            /**
             * For an index i, pic_arr_mini.get(i) is the thumbnail of pic_arr.get(i), so both
             * lists are read with the same index and must have the same length. A shorter
             * pic_arr_mini makes get(i) throw IndexOutOfBoundsException.
             */
            private List<String> pic_arr;
            /**
             * Thumbnails of pic_arr, in the same order.
             */
            private List<String> pic_arr_mini;
            /**
             * "1", "2" or "3".
             */
            private String rate;
            /**
             * reply_time has no fixed format in this class, unlike created_at, so treat it as text
             * rather than parsing it as seconds.
             */
            private String reply_content;
            private String reply_time;
            private String user_avatar;
            private String user_show_name;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Long.parseLong(getCreated_at()) * 1000 gives the milliseconds java.util.Date takes;
             * "60" becomes 60000.
             */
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

            /**
             * Parsing gives 1 to 3, for example Integer.parseInt("2") is 2; null throws
             * NumberFormatException.
             */
            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getReply_content() {
                return reply_content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public String getReply_time() {
                return reply_time;
            }

            public void setReply_time(String reply_time) {
                this.reply_time = reply_time;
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

        public class Info {
            /**
             * Both stay as text; parse comment_num before any arithmetic.
             */
            private String comment_degree;
            private String comment_num;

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
        }
    }
}
