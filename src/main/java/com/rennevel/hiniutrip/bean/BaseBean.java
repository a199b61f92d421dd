/*
 * Holds the status code and message list shared by every reply; each subclass adds only a data
 * field of its own type.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

/**
 * The reply envelope {"code":0,"message":["..."],"data":...} that every reply bean extends. It is
 * not Serializable; its public no-arg constructor is what lets a Serializable subclass (WealInfo)
 * read back.
 */
public class BaseBean {
    /**
     * Only 0 means success.
     */
    private int code;
    /**
     * Callers show the first entry, on errors without a check, so an error reply carries at least
     * one.
     */
    private List<String> message;

    /**
     * When a Serializable subclass is read back, Java runs this constructor and does not restore
     * the fields. The copy then has code 0 and message null, so it reports success with no
     * message.
     */
    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getMessage() {
        return message;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }
}
