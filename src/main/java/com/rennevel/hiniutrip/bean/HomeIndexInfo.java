/*
 * Maps the home page reply of one city: HomeIndexInfo wraps one Data, which groups the page's
 * sections, namely calendar entries, share settings in Ct1, nested hot lists, places, slides,
 * subjects and toys. Hot is the only section two levels deep: each Hot holds HotItem groups, and
 * each HotItem holds HotInfo entries shaped like CollectItem. All nested types are non-static
 * inner classes, so each instance keeps a hidden reference to its enclosing object and is created
 * only through one. Accessor names repeat the field names with their underscores, which is what
 * ties each bean property to its key.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

/**
 * Home page content of the current city.
 */
public class HomeIndexInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Any section absent from the reply leaves its field null rather than an empty list, since
         * no field has an initializer, so each getter's result needs a null check before
         * iteration.
         */
        private List<Calendar> calendar;
        private Ct1 ct1;
        private List<Hot> hot;
        private List<Place> place;
        private List<Slide> slide;
        private List<Subject> subject;
        private List<Toy> toy;

        public List<Calendar> getCalendar() {
            return calendar;
        }

        public void setCalendar(List<Calendar> calendar) {
            this.calendar = calendar;
        }

        public Ct1 getCt1() {
            return ct1;
        }

        public void setCt1(Ct1 ct1) {
            this.ct1 = ct1;
        }

        public List<Hot> getHot() {
            return hot;
        }

        public void setHot(List<Hot> hot) {
            this.hot = hot;
        }

        public List<Place> getPlace() {
            return place;
        }

        public void setPlace(List<Place> place) {
            this.place = place;
        }

        public List<Slide> getSlide() {
            return slide;
        }

        public void setSlide(List<Slide> slide) {
            this.slide = slide;
        }

        public List<Subject> getSubject() {
            return subject;
        }

        public void setSubject(List<Subject> subject) {
            this.subject = subject;
        }

        public List<Toy> getToy() {
            return toy;
        }

        public void setToy(List<Toy> toy) {
            this.toy = toy;
        }

        /**
         * Inside Data this name hides java.util.Calendar, so code in this scope that needs the JDK
         * class has to write its fully qualified name.
         */
        public class Calendar {
            /**
             * count is a String as well; parse it before any arithmetic or size comparison.
             */
            private String count;
            /**
             * Unix seconds as a String.
             */
            private String date_from;
            private String icon;
            private String name;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getDate_from() {
                return date_from;
            }

            public void setDate_from(String date_from) {
                this.date_from = date_from;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Holds the share settings for the page; is_show_icon is kept as a String like the other
         * fields, so any check on it compares text rather than a boolean.
         */
        public class Ct1 {
            private String is_show_icon;
            private String share_content;
            private String share_pic;
            private String share_title;
            private String share_url;

            public String getIs_show_icon() {
                return is_show_icon;
            }

            public void setIs_show_icon(String is_show_icon) {
                this.is_show_icon = is_show_icon;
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

        /**
         * A named group whose list holds further named HotItem groups, so reaching a single entry
         * takes two list levels: hot, then list, then list again.
         */
        public class Hot {
            private List<HotItem> list;
            private String name;

            public List<HotItem> getList() {
                return list;
            }

            public void setList(List<HotItem> list) {
                this.list = list;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * One sub-group of a Hot section: a name plus its HotInfo entries, either of which
             * stays null when its key is missing.
             */
            public class HotItem {
                private List<HotInfo> list;
                private String name;

                public List<HotInfo> getList() {
                    return list;
                }

                public void setList(List<HotInfo> list) {
                    this.list = list;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Same shape as CollectItem.
                 */
                public class HotInfo extends CollectItem {
                }
            }
        }

        /**
         * type and param are only meaningful as a pair; neither one alone identifies what a slide
         * refers to, and image is independent of both.
         */
        public class Slide {
            private String image;
            private String param;
            /**
             * place_to, subject, tour, toy, url or word; param says which one.
             */
            private String type;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Same shape as Place; intro_short is not sent here.
         */
        public class Subject extends Place {
        }

        /**
         * One entry of the toy row; its numeric fields stay Strings, so code that sizes the icon
         * parses icon_width itself, and a blank or non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        public class Toy {
            private String icon;
            /**
             * Numeric String.
             */
            private String icon_width;
            /**
             * "0" is the nearby entry.
             */
            private String id;
            private String name;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_width() {
                return icon_width;
            }

            public void setIcon_width(String icon_width) {
                this.icon_width = icon_width;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
