/*
 * Maps a reply whose data is an array of interest groups; each Interest holds a name and its child
 * entries as plain Strings, and both fields stay null until set.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class InterestList extends BaseBean {
    private List<Interest> data;

    public List<Interest> getData() {
        return data;
    }

    public void setData(List<Interest> data) {
        this.data = data;
    }

    public class Interest {
        private List<String> child;
        private String name;

        public List<String> getChild() {
            return child;
        }

        public void setChild(List<String> child) {
            this.child = child;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
