/*
 * Holds a status string and an info string, set together by the constructor and changeable through
 * the setters.
 */
package com.privilin.wifi.bean;

public class Att {
	String attStatus=null;
	String attInfo=null;
	public Att(String stastus,String info){
		this.attStatus=stastus;
		this.attInfo=info;
	}
	public String getAttStatus() {
		return attStatus;
	}
	public void setAttStatus(String attStatus) {
		this.attStatus = attStatus;
	}
	public String getAttInfo() {
		return attInfo;
	}
	public void setAttInfo(String attInfo) {
		this.attInfo = attInfo;
	}
	
}
