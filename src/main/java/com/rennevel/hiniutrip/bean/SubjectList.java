/*
 * Reply whose Data declares no fields, so getData yields only an empty holder or null.
 */
package com.rennevel.hiniutrip.bean;

public class SubjectList extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
    }
}
