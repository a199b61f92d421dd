/*
 * Reply bean whose data holds titled groups, each with a list of Subject entries, on top of
 * BaseBean's code and message. Data and Subject are non-static inner classes, so a hand-built one
 * needs an enclosing instance, as in allSubject.new Data() and then data.new Subject().
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

/**
 * data is a list of titled groups of subjects.
 */
public class AllSubject extends BaseBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public class Data {
        private String title;
        private List<Subject> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Subject> getList() {
            return list;
        }

        public void setList(List<Subject> list) {
            this.list = list;
        }

        /**
         * Same shape as Place: icon, id, intro_short and name.
         */
        public class Subject extends Place {
        }
    }
}
