/*
 * Holds a department id and name; the fields have no setters and only same-package code can assign
 * them.
 */
package com.privilin.wifi.bean;

public class Department {
	String deptId;
	String deptName;

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}
}
