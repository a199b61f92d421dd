/*
 * Reply bean whose data is a single City rather than the inner Data.
 */
package com.rennevel.hiniutrip.bean;

public class GetCity extends BaseBean {
    private City data;

    public City getData() {
        return data;
    }

    public void setData(City data) {
        this.data = data;
    }

    /**
     * Has no members: data is a City.
     */
    public class Data {
    }
}
