/*
 * Holds one String, name1, for a wheel entry, with a getter and setter.
 */
package com.lorvetia.bopan.model;

/**
 * 滚轮上显示的一项
 */
public class WheelModel {

	private String name1;

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}
}
