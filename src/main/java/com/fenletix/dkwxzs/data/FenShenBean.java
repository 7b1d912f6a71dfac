/*
 * Pairs a name with an int bmpIcon value, both set in the constructor and replaceable later
 * through setters.
 */
package com.fenletix.dkwxzs.data;

public class FenShenBean {

	private String name;
	private int bmpIcon;

	
	public FenShenBean(String name, int bmpIcon) {
		this.name = name;
		this.bmpIcon = bmpIcon;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBmpIcon() {
		return bmpIcon;
	}

	public void setBmpIcon(int bmpIcon) {
		this.bmpIcon = bmpIcon;
	}

	
	
}
