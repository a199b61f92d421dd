/*
 * Maps keyword suggestions: one Data carries five lists, one per suggestion kind (place_to,
 * subject, tour, toy and word), and all five share the Subject element type of label, param and
 * type.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class KeySearch extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Each list stays null when its key is missing, so code that merges the five lists has to
         * check each one separately.
         */
        private List<Subject> suggest_place_to;
        private List<Subject> suggest_subject;
        private List<Subject> suggest_tour;
        private List<Subject> suggest_toy;
        private List<Subject> suggest_word;

        public List<Subject> getSuggest_place_to() {
            return suggest_place_to;
        }

        public void setSuggest_place_to(List<Subject> suggest_place_to) {
            this.suggest_place_to = suggest_place_to;
        }

        public List<Subject> getSuggest_subject() {
            return suggest_subject;
        }

        public void setSuggest_subject(List<Subject> suggest_subject) {
            this.suggest_subject = suggest_subject;
        }

        public List<Subject> getSuggest_tour() {
            return suggest_tour;
        }

        public void setSuggest_tour(List<Subject> suggest_tour) {
            this.suggest_tour = suggest_tour;
        }

        public List<Subject> getSuggest_toy() {
            return suggest_toy;
        }

        public void setSuggest_toy(List<Subject> suggest_toy) {
            this.suggest_toy = suggest_toy;
        }

        public List<Subject> getSuggest_word() {
            return suggest_word;
        }

        public void setSuggest_word(List<Subject> suggest_word) {
            this.suggest_word = suggest_word;
        }

        /**
         * This Subject is unrelated to HomeIndexInfo.Data.Subject despite the shared name; it
         * holds only label, param and type, the same fields as HomeSearch's SearchItem, yet
         * neither class can stand in for the other.
         */
        public class Subject {
            private String label;
            private String param;
            /**
             * type is a plain String, so any value arrives unchanged and callers decide what to do
             * with kinds they do not handle.
             */
            private String type;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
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
    }
}
