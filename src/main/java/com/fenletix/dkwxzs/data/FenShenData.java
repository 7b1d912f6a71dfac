/*
 * Mutable holder for one application entry: name, package name, an int icon resource and a count,
 * each reached through its getter and setter with no checks.
 */
package com.fenletix.dkwxzs.data;

public class FenShenData {

	//应用名称
	private String applicationName;
	//应用的分身数
	private int count;
	//应用的包名
	private String appPackageName;
	//应用图标资源
	private int iconResource;
	
	
	/**
	 * Any int, negatives included, is accepted for count; a new instance reports 0.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getAppPackageName() {
		return appPackageName;
	}
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	public int getIconResource() {
		return iconResource;
	}
	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}
	
}
