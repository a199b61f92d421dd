/*
 * Describes a single order inside a BaseBean subclass: data holds tour and batch identifiers,
 * money totals, a list of price items, a list of travellers, status labels, cancel and delete
 * flags, contact details and a creation time. Every value is a String or a list, so numbers, flags
 * and times arrive as text and must be parsed by whoever uses them. Data, Item and People are
 * non-static inner classes, so each instance keeps a hidden reference to its enclosing object and
 * creating one directly needs an outer instance, as in info.new Data().
 */
package com.rennevel.hiniutrip.bean;

import java.util.List;

public class OrderDetailInfo extends BaseBean {
	/**
	 * Public and also exposed through accessors, which read and write this same field.
	 */
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Every field here is public and also has a getter and setter, so code may use either path;
	 * both act on the same storage, and neither changes the value.
	 */
	public class Data {
		public String id;
		public String uid;
		public String tour_id;
		public String tour_uid;
		public String tour_name;
		public String tour_day_night_label;
		public String batch_id;
		public String batch_uid;
		public String batch_start_at;
		public String batch_end_at;
		/**
		 * Money totals are strings, so adding them as text concatenates instead of summing: "10" +
		 * "5" gives "105". Arithmetic needs parsing first, and BigDecimal keeps decimal amounts
		 * exact.
		 */
		public String total_sum;
		public String total_amount;
		public String total_pay_need;
		public String payment_label;
		/**
		 * Neither list is initialised, so both stay null until set, and iterating them needs a
		 * null check.
		 */
		public List<Item> total_items;
		public List<People> travel_person;
		/**
		 * Held as text with no unit fixed by this class, so any countdown built on it must parse
		 * it and choose a unit.
		 */
		public String timeout_remain;
		/**
		 * status holds the raw value; the two labels beside it are stored separately and are not
		 * derived from status here.
		 */
		public String status;
		public String status_label_short;
		public String status_label_long;
		/**
		 * These permission flags are strings, so a test compares text with equals; calling
		 * user_can_cancel.equals(...) on a null value throws NullPointerException.
		 */
		public String user_can_cancel;
		public String user_can_delete;
		public String linkman_name;
		public String linkman_tel;
		public String linkman_email;
		/**
		 * Creation time is text, so turning it into a date needs a parser that matches whatever
		 * format the value arrives in.
		 */
		public String created_at;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getTotal_sum() {
			return total_sum;
		}

		public void setTotal_sum(String total_sum) {
			this.total_sum = total_sum;
		}

		public String getTotal_amount() {
			return total_amount;
		}

		public void setTotal_amount(String total_amount) {
			this.total_amount = total_amount;
		}

		public String getTotal_pay_need() {
			return total_pay_need;
		}

		public void setTotal_pay_need(String total_pay_need) {
			this.total_pay_need = total_pay_need;
		}

		public String getPayment_label() {
			return payment_label;
		}

		public void setPayment_label(String payment_label) {
			this.payment_label = payment_label;
		}

		public List<Item> getTotal_items() {
			return total_items;
		}

		public void setTotal_items(List<Item> total_items) {
			this.total_items = total_items;
		}

		public List<People> getTravel_person() {
			return travel_person;
		}

		public void setTravel_person(List<People> travel_person) {
			this.travel_person = travel_person;
		}

		public String getTimeout_remain() {
			return timeout_remain;
		}

		public void setTimeout_remain(String timeout_remain) {
			this.timeout_remain = timeout_remain;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus_label_short() {
			return status_label_short;
		}

		public void setStatus_label_short(String status_label_short) {
			this.status_label_short = status_label_short;
		}

		public String getStatus_label_long() {
			return status_label_long;
		}

		public void setStatus_label_long(String status_label_long) {
			this.status_label_long = status_label_long;
		}

		public String getUser_can_cancel() {
			return user_can_cancel;
		}

		public void setUser_can_cancel(String user_can_cancel) {
			this.user_can_cancel = user_can_cancel;
		}

		public String getUser_can_delete() {
			return user_can_delete;
		}

		public void setUser_can_delete(String user_can_delete) {
			this.user_can_delete = user_can_delete;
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

		public String getLinkman_email() {
			return linkman_email;
		}

		public void setLinkman_email(String linkman_email) {
			this.linkman_email = linkman_email;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getTour_id() {
			return tour_id;
		}

		public void setTour_id(String tour_id) {
			this.tour_id = tour_id;
		}

		public String getTour_uid() {
			return tour_uid;
		}

		public void setTour_uid(String tour_uid) {
			this.tour_uid = tour_uid;
		}

		public String getTour_name() {
			return tour_name;
		}

		public void setTour_name(String tour_name) {
			this.tour_name = tour_name;
		}

		public String getTour_day_night_label() {
			return tour_day_night_label;
		}

		public void setTour_day_night_label(String tour_day_night_label) {
			this.tour_day_night_label = tour_day_night_label;
		}

		public String getBatch_id() {
			return batch_id;
		}

		public void setBatch_id(String batch_id) {
			this.batch_id = batch_id;
		}

		public String getBatch_uid() {
			return batch_uid;
		}

		public void setBatch_uid(String batch_uid) {
			this.batch_uid = batch_uid;
		}

		public String getBatch_start_at() {
			return batch_start_at;
		}

		public void setBatch_start_at(String batch_start_at) {
			this.batch_start_at = batch_start_at;
		}

		public String getBatch_end_at() {
			return batch_end_at;
		}

		public void setBatch_end_at(String batch_end_at) {
			this.batch_end_at = batch_end_at;
		}

		/**
		 * One priced line of the order. amount, count and total_amount are independent strings,
		 * and nothing here checks that the total equals amount times count.
		 */
		public class Item{
			public String name;
			public String amount;
			public String type;
			public String child_id;
			public String total_amount;
			public String count;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getAmount() {
				return amount;
			}

			public void setAmount(String amount) {
				this.amount = amount;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getChild_id() {
				return child_id;
			}

			public void setChild_id(String child_id) {
				this.child_id = child_id;
			}

			public String getTotal_amount() {
				return total_amount;
			}

			public void setTotal_amount(String total_amount) {
				this.total_amount = total_amount;
			}

			public String getCount() {
				return count;
			}

			public void setCount(String count) {
				this.count = count;
			}
		}

		/**
		 * One traveller entry. card_type holds the raw value and card_type_label a separate text,
		 * and neither is derived from the other here.
		 */
		public class People{
			public String name;
			public String tel;
			public String card_type;
			public String card_type_label;
			/**
			 * Stored as received; this class applies no format check to the number.
			 */
			public String card_no;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getTel() {
				return tel;
			}

			public void setTel(String tel) {
				this.tel = tel;
			}

			public String getCard_type() {
				return card_type;
			}

			public void setCard_type(String card_type) {
				this.card_type = card_type;
			}

			public String getCard_type_label() {
				return card_type_label;
			}

			public void setCard_type_label(String card_type_label) {
				this.card_type_label = card_type_label;
			}

			public String getCard_no() {
				return card_no;
			}

			public void setCard_no(String card_no) {
				this.card_no = card_no;
			}
		}
	}
}
