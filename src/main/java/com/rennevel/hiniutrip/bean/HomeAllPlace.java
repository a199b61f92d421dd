/*
 * Maps a reply whose data is an array of place sections rather than one object, which is why data
 * is a List; each Data gives a title, a style string and its own list of Place entries, and every
 * field stays null until its setter runs.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class HomeAllPlace extends BaseBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public class Data {
        private List<Place> list;
        private String style;
        private String title;

        public List<Place> getList() {
            return list;
        }

        public void setList(List<Place> list) {
            this.list = list;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
