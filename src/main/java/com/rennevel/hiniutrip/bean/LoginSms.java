/*
 * Wraps a response whose data holds a single remain value, kept as text like the sample below, so
 * counting with it needs Integer.parseInt.
 */
package com.rennevel.hiniutrip.bean;

public class LoginSms extends BaseBean {

	public DLoginSms data;

	public DLoginSms getData() {
		return data;
	}

	public void setData(DLoginSms data) {
		this.data = data;
	}

	/**
	  * "data": {
	  *         "remain": "3"
	  *     }
	 */
	public class DLoginSms{
		public String remain;

		public String getRemain() {
			return remain;
		}

		public void setRemain(String remain) {
			this.remain = remain;
		}
	}

}
