/*
 * Holds a set of account, version and payment values as plain fields, with a getter and setter for
 * each and no logic of its own. Every scalar is kept as a String, including v_money, valid_time
 * and the flag fields. Callers must therefore parse and range-check them, and handle null when a
 * field was never set. The two nested types give the element shapes for the pay_type_list and
 * pay_flag_list lists.
 */
package com.fenletix.dkwxzs.data;

import java.util.List;

public class CheckUpBean {

	/**
	 * Fields start as null and stay so until their setter runs; nothing here supplies defaults.
	 */
	private String user_status;
	private String code;
	private String install_must;
	private String user_id;
	private String phone;
	private String freeCloseFlag;
	private String nickname;
	private String headimgurl;
	private String v_money;
	private String valid_time;
	private String sex;
	private String productVersion;
	private String versionMemo;
	private String downloadUrl;
	private String sdkInitFlag;
	private String url;
	private String wxVersion;
	/**
	 * Both lists are stored by reference: the setter keeps the caller's list and the getter hands
	 * back that same object, so edits made through either side show up in this bean.
	 */
	private List<PayTypeListBean> pay_type_list;
	private List<PayFlagListBean> pay_flag_list;
	
	
	/**
	 * Accessors only read or replace the matching field; none trims, converts or rejects input, so
	 * an empty string and null are both stored as given.
	 */
	public String getUser_status() {
		return user_status;
	}
	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getInstall_must() {
		return install_must;
	}
	public void setInstall_must(String install_must) {
		this.install_must = install_must;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getSdkInitFlag() {
		return sdkInitFlag;
	}
	public void setSdkInitFlag(String sdkInitFlag) {
		this.sdkInitFlag = sdkInitFlag;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getProductVersion() {
		return productVersion;
	}
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getFreeCloseFlag() {
		return freeCloseFlag;
	}
	public void setFreeCloseFlag(String freeCloseFlag) {
		this.freeCloseFlag = freeCloseFlag;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getV_money() {
		return v_money;
	}
	public void setV_money(String v_money) {
		this.v_money = v_money;
	}
	public String getValid_time() {
		return valid_time;
	}
	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}
	public String getVersionMemo() {
		return versionMemo;
	}
	public void setVersionMemo(String versionMemo) {
		this.versionMemo = versionMemo;
	}
	
	public String getWxVersion() {
		return wxVersion;
	}
	public void setWxVersion(String wxVersion) {
		this.wxVersion = wxVersion;
	}
	public List<PayTypeListBean> getPay_type_list() {
		return pay_type_list;
	}
	public void setPay_type_list(List<PayTypeListBean> pay_type_list) {
		this.pay_type_list = pay_type_list;
	}
	public List<PayFlagListBean> getPay_flag_list() {
		return pay_flag_list;
	}
	public void setPay_flag_list(List<PayFlagListBean> pay_flag_list) {
		this.pay_flag_list = pay_flag_list;
	}

	/**
	 * Element of pay_flag_list: a payCode and payName pair, held as Strings with no check that
	 * either is present or unique within the list.
	 */
	public static class PayFlagListBean {
		
		private String payCode;
		private String payName;
		
		public String getPayCode() {
			return payCode;
		}
		public void setPayCode(String payCode) {
			this.payCode = payCode;
		}
		public String getPayName() {
			return payName;
		}
		public void setPayName(String payName) {
			this.payName = payName;
		}
		
	}

	/**
	 * Element of pay_type_list with four String values per entry; feeValue is not parsed here, so
	 * a value like "9.9" reaches callers as text and must be converted before any arithmetic.
	 */
	public static class PayTypeListBean {
		
		private String feeTypeCode;
		private String feeTypeName;
		private String feeValue;
		private String feePayType;
		
		public String getFeeTypeCode() {
			return feeTypeCode;
		}
		public void setFeeTypeCode(String feeTypeCode) {
			this.feeTypeCode = feeTypeCode;
		}
		public String getFeeTypeName() {
			return feeTypeName;
		}
		public void setFeeTypeName(String feeTypeName) {
			this.feeTypeName = feeTypeName;
		}
		public String getFeeValue() {
			return feeValue;
		}
		public void setFeeValue(String feeValue) {
			this.feeValue = feeValue;
		}
		public String getFeePayType() {
			return feePayType;
		}
		public void setFeePayType(String feePayType) {
			this.feePayType = feePayType;
		}
		
	}
	
	
}
