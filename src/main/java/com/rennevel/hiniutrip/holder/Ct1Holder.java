/*
 * Holds one HomeIndexInfo.Data.Ct1 value, set at construction and read through getValue.
 */
package com.rennevel.hiniutrip.holder;

import com.rennevel.hiniutrip.bean.HomeIndexInfo;

public class Ct1Holder {
		private HomeIndexInfo.Data.Ct1 value;
		
		public Ct1Holder(HomeIndexInfo.Data.Ct1 value) {
			this.value = value;
		}
		
		public HomeIndexInfo.Data.Ct1 getValue() {
			return value;
		}
}
