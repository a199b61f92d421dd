/*
 * Holds the inputs for pricing an order: a batch id, a price digest string, a flag string and a
 * nested list of selections, each kept and returned unchanged by plain getters and setters.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class ComputeOrderMoney {
	private String batch_id;
	private String batch_price_md5;
	private String is_use_ct1;
	/**
	 * The getter returns the stored list itself, so a caller's changes to it also change this
	 * object.
	 */
	private List<List<String>> price_select;


	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	public List<List<String>> getPrice_select() {
		return price_select;
	}

	public void setPrice_select(List<List<String>> price_select) {
		this.price_select = price_select;
	}

	public String getBatch_price_md5() {
		return batch_price_md5;
	}

	public void setBatch_price_md5(String batch_price_md5) {
		this.batch_price_md5 = batch_price_md5;
	}

	public String getIs_use_ct1() {
		return is_use_ct1;
	}

	public void setIs_use_ct1(String is_use_ct1) {
		this.is_use_ct1 = is_use_ct1;
	}
}
