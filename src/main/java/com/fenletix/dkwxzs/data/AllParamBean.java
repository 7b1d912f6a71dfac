/*
 * Read-only model holding a list of key/value string pairs; it has getters only, and getData
 * returns null until the field is populated.
 */
package com.fenletix.dkwxzs.data;

import java.util.List;

/**
 * 所有参数：每项是一个键值对
 */
public class AllParamBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String paramKey;
		private String paramValue;

		public String getParamKey() {
			return paramKey;
		}

		public String getParamValue() {
			return paramValue;
		}
	}
}
