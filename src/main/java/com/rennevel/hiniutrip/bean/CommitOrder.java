/*
 * Order request body built on the client and sent as JSON: it inherits ComputeOrderMoney's fields
 * and adds the contact's email, name and phone. Each getter becomes a key named after the text
 * that follows "get", so getLinkman_tel writes "linkman_tel". Renaming a getter renames the key
 * the server sees, and a private field without a getter is not written.
 */
package com.rennevel.hiniutrip.bean;

/**
 * Request body of a new order: the price computation body plus the contact person. Serialized with
 * JSON.toJSONString, which reads the getters.
 */
public class CommitOrder extends ComputeOrderMoney {
    private String linkman_email;
    private String linkman_name;
    private String linkman_tel;

    public String getLinkman_email() {
        return linkman_email;
    }

    public void setLinkman_email(String linkman_email) {
        this.linkman_email = linkman_email;
    }

    public String getLinkman_name() {
        return linkman_name;
    }

    public void setLinkman_name(String linkman_name) {
        this.linkman_name = linkman_name;
    }

    public String getLinkman_tel() {
        return linkman_tel;
    }

    public void setLinkman_tel(String linkman_tel) {
        this.linkman_tel = linkman_tel;
    }
}
