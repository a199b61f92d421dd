/*
 * Holds a points and sign-in profile in a BaseBean subclass: data is a Weal with a point total,
 * today's sign-in state, a streak count, list-valued profile flags, a list of Good items, per-day
 * sign-in rules, an invite page block, banner strings and a lottery value. WealInfo and its inner
 * classes Weal, Rule and RegisterInfo all implement Serializable. Because the inner classes are
 * non-static, each Weal, Rule or RegisterInfo keeps a hidden reference to its enclosing object, so
 * Java serialization of one also writes the objects it is nested in.
 */
package com.rennevel.hiniutrip.bean;

import java.io.Serializable;
import java.util.List;

public class WealInfo extends BaseBean implements Serializable {

	/**
	 * Public and also reachable through getData and setData, which act on this same field.
	 */
	public Weal data;
	public class Weal implements Serializable{
		/**
		 * point, sign_today_point and sign_continue_day are text, so arithmetic needs parsing
		 * first: "3" + "1" concatenates to "31".
		 */
		private String point;
		private String avatar;
		private String sign_today_is;
		private String sign_today_point;
		private String sign_continue_day;
		private List<String> sign_tip;
		/**
		 * Unlike sign_today_is, these is_set_ fields are lists of strings rather than single
		 * values, and each stays null until set.
		 */
		private List<String> is_set_cellphone;
		private List<String> is_set_intro;
		private List<String> is_set_avatar;
		private List<String> is_set_email;
		/**
		 * Serializing a Weal also writes this list, so every Good in it must be serializable, or
		 * writeObject throws NotSerializableException.
		 */
		private List<Good> index_good_list;

		/**
		 * Each Rule pairs a point string with an em string; the list keeps the order it was set
		 * in, and nothing here sorts it.
		 */
		private List<Rule> sign_day_rule;
		private RegisterInfo page_invite;
		private List<String> index_banner;
		private String page_lottery_point;

		public List<String> getIndex_banner() {
			return index_banner;
		}

		public void setIndex_banner(List<String> index_banner) {
			this.index_banner = index_banner;
		}

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getSign_today_is() {
			return sign_today_is;
		}

		public void setSign_today_is(String sign_today_is) {
			this.sign_today_is = sign_today_is;
		}

		public String getSign_today_point() {
			return sign_today_point;
		}

		public void setSign_today_point(String sign_today_point) {
			this.sign_today_point = sign_today_point;
		}

		public String getSign_continue_day() {
			return sign_continue_day;
		}

		public void setSign_continue_day(String sign_continue_day) {
			this.sign_continue_day = sign_continue_day;
		}

		public List<String> getSign_tip() {
			return sign_tip;
		}

		public void setSign_tip(List<String> sign_tip) {
			this.sign_tip = sign_tip;
		}

		public List<String> getIs_set_cellphone() {
			return is_set_cellphone;
		}

		public void setIs_set_cellphone(List<String> is_set_cellphone) {
			this.is_set_cellphone = is_set_cellphone;
		}

		public List<String> getIs_set_intro() {
			return is_set_intro;
		}

		public void setIs_set_intro(List<String> is_set_intro) {
			this.is_set_intro = is_set_intro;
		}

		public List<String> getIs_set_avatar() {
			return is_set_avatar;
		}

		public void setIs_set_avatar(List<String> is_set_avatar) {
			this.is_set_avatar = is_set_avatar;
		}

		public List<String> getIs_set_email() {
			return is_set_email;
		}

		public void setIs_set_email(List<String> is_set_email) {
			this.is_set_email = is_set_email;
		}

		/**
		 * Declared inside Weal rather than at top level, so each Rule needs a Weal instance to be
		 * created with new.
		 */
		public class Rule implements Serializable{
			private String point;
			private String em;

			public String getPoint() {
				return point;
			}

			public void setPoint(String point) {
				this.point = point;
			}

			public String getEm() {
				return em;
			}

			public void setEm(String em) {
				this.em = em;
			}
		}

		public List<Rule> getSign_day_rule() {
			return sign_day_rule;
		}

		public void setSign_day_rule(List<Rule> sign_day_rule) {
			this.sign_day_rule = sign_day_rule;
		}

		public RegisterInfo getPage_invite() {
			return page_invite;
		}

		public void setPage_invite(RegisterInfo page_invite) {
			this.page_invite = page_invite;
		}

		public String getPage_lottery_point() {
			return page_lottery_point;
		}

		public void setPage_lottery_point(String page_lottery_point) {
			this.page_lottery_point = page_lottery_point;
		}

		/**
		 * Holds a title, content, picture, link and two banner strings, all passed through
		 * unchanged by the accessors.
		 */
		public class RegisterInfo implements Serializable{
			private String title;
			private String content;
			private String pic;
			private String url;

			private String banner_2x;
			private String banner_3x;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getPic() {
				return pic;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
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
		}

		public List<Good> getIndex_good_list() {
			return index_good_list;
		}

		public void setIndex_good_list(List<Good> index_good_list) {
			this.index_good_list = index_good_list;
		}
	}

	public Weal getData() {
		return data;
	}

	public void setData(Weal data) {
		this.data = data;
	}
}
