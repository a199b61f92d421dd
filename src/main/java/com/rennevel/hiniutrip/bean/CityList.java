/*
 * Reply bean for the city picker: data groups the current city, a hot list, a history list and
 * per-letter lists, all built from City. Data and Citys are non-static inner classes nested two
 * deep, so building them by hand needs cityList.new Data() and then data.new Citys(). Any list the
 * reply omits stays null.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class CityList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * A single City, not a list; GetCity's data uses the same type.
         */
        private City now_site;
        private List<City> hot_sites;
        private List<City> history_sites;
        /**
         * Each entry pairs one letter with its cities, so a sectioned list makes one section per
         * entry and then walks that entry's list.
         */
        private List<Citys> letter_sites;

        public City getNow_site() {
            return now_site;
        }

        public void setNow_site(City now_site) {
            this.now_site = now_site;
        }

        public List<City> getHot_sites() {
            return hot_sites;
        }

        public void setHot_sites(List<City> hot_sites) {
            this.hot_sites = hot_sites;
        }

        public List<City> getHistory_sites() {
            return history_sites;
        }

        public void setHistory_sites(List<City> history_sites) {
            this.history_sites = history_sites;
        }

        public List<Citys> getLetter_sites() {
            return letter_sites;
        }

        public void setLetter_sites(List<Citys> letter_sites) {
            this.letter_sites = letter_sites;
        }

        /**
         * The cities under one initial letter.
         */
        public class Citys {
            private String letter;
            private List<City> list;

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public List<City> getList() {
                return list;
            }

            public void setList(List<City> list) {
                this.list = list;
            }
        }
    }
}
