/*
 * Reply bean for a city search, whose data is a list of entries carrying only City's id and name.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class CitySearch extends BaseBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Same shape as City.
     */
    public class Data extends City {
    }
}
