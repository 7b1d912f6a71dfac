/*
 * Read-only model with two string fields and getters only; each returns null until it is
 * populated.
 */
package com.fenletix.dkwxzs.data;

/**
 * 客服联系方式
 */
public class GetCommonParamBean {

	private String QQ1;
	private String QQ2;

	public String getQQ1() {
		return QQ1;
	}

	public String getQQ2() {
		return QQ2;
	}
}
