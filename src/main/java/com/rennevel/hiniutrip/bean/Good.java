/*
 * Holds one points-shop good as ten String fields with no logic: display fields, four share fields
 * and a url. Since every field is a String, it serializes with nothing further needed. A copy read
 * back from an intent is a new object that does not equal the original, because equals is not
 * overridden.
 */
package com.rennevel.hiniutrip.bean;

import java.io.Serializable;

/**
 * A points-shop good. Serializable: it goes to GetWebViewActivity as the extra "good", and
 * WealInfo, which holds a list of them, is Serializable too.
 */
public class Good implements Serializable {
    private String cover;
    private String name;
    /**
     * The points cost as text; parse it before any arithmetic, as Integer.parseInt("300") gives
     * 300.
     */
    private String point;
    /**
     * share_content, share_pic, share_title and share_url describe one share, and each may be null
     * on its own when the reply omits it.
     */
    private String share_content;
    private String share_pic;
    private String share_title;
    private String share_url;
    private String type;
    private String type_label;
    private String url;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
