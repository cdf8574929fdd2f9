/*
 * Stand-in for the location SDK's LocationClientOption (a device service that can't be had here):
 * the stand-in client reads only openGps; the other options are accepted and have no effect.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
