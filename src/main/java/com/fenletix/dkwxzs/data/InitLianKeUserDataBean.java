/*
 * Holds an int code plus ten String values, among them vipTime, userVip, totalMoney, userBanlance
 * and the two YaoQingTimes fields. Each sits behind a plain getter and setter with no checks or
 * conversion.
 */
package com.fenletix.dkwxzs.data;

public class InitLianKeUserDataBean {

	/**
	 * code is the only primitive: a fresh instance reports 0 rather than null, so a 0 cannot be
	 * told apart from a code that was never set.
	 */
	private int code;
	private String vipTime;
	/**
	 * Money and count values are Strings, so "12.50" plus "1" would concatenate rather than add;
	 * callers must parse them and handle null or non-numeric text.
	 */
	private String tianXianMoney;
	private String userVip;
	private String secondYaoQingTimes;
	private String totalMoney;
	private String userBanlance;
	private String message;
	private String yq_user_id;
	private String group_message;
	private String firstYaoQingTimes;

	public String getFirstYaoQingTimes() {
		return firstYaoQingTimes;
	}

	public void setFirstYaoQingTimes(String firstYaoQingTimes) {
		this.firstYaoQingTimes = firstYaoQingTimes;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getVipTime() {
		return vipTime;
	}

	public void setVipTime(String vipTime) {
		this.vipTime = vipTime;
	}

	public String getTianXianMoney() {
		return tianXianMoney;
	}

	public void setTianXianMoney(String tianXianMoney) {
		this.tianXianMoney = tianXianMoney;
	}

	public String getUserVip() {
		return userVip;
	}

	public void setUserVip(String userVip) {
		this.userVip = userVip;
	}

	public String getSecondYaoQingTimes() {
		return secondYaoQingTimes;
	}

	public void setSecondYaoQingTimes(String secondYaoQingTimes) {
		this.secondYaoQingTimes = secondYaoQingTimes;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getUserBanlance() {
		return userBanlance;
	}

	public void setUserBanlance(String userBanlance) {
		this.userBanlance = userBanlance;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getYq_user_id() {
		return yq_user_id;
	}

	public void setYq_user_id(String yq_user_id) {
		this.yq_user_id = yq_user_id;
	}

	public String getGroup_message() {
		return group_message;
	}

	public void setGroup_message(String group_message) {
		this.group_message = group_message;
	}


}
