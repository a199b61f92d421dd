package com.rennevel.hiniutrip.bean;

/**
 * A reply that carries no data: only code and message are read.
 */
public class NormalLoginBean extends BaseBean {
}
