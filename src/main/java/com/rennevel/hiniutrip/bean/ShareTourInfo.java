/*
 * Wraps, in a BaseBean subclass, an intro text, two banner strings and a list of CollectItem
 * entries held in the inner Data class. The fields are private, so all access goes through the
 * getters and setters.
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class ShareTourInfo extends BaseBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so building one directly needs an outer ShareTourInfo;
	 * share_tour_list stays null until set.
	 */
	public class Data{
		private String intro;
		private String banner_2x;
		private String banner_3x;
		private List<CollectItem> share_tour_list;

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getBanner_2x() {
			return banner_2x;
		}

		public void setBanner_2x(String banner_2x) {
			this.banner_2x = banner_2x;
		}

		public String getBanner_3x() {
			return banner_3x;
		}

		public void setBanner_3x(String banner_3x) {
			this.banner_3x = banner_3x;
		}

		public List<CollectItem> getShare_tour_list() {
			return share_tour_list;
		}

		public void setShare_tour_list(List<CollectItem> share_tour_list) {
			this.share_tour_list = share_tour_list;
		}
	}
}
