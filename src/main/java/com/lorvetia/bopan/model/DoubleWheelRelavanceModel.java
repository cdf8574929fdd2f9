/*
 * Pairs one left-wheel entry with the list of entries the right wheel shows while that left entry
 * is selected.
 */
package com.lorvetia.bopan.model;

import java.util.List;

public class DoubleWheelRelavanceModel {

	private WheelModel leftModel;
	
	/**
	 * When null, the right wheel keeps whatever adapter it already had.
	 */
	private List<WheelModel> rightModelList;

	public WheelModel getLeftModel() {
		return leftModel;
	}

	public void setLeftModel(WheelModel leftModel) {
		this.leftModel = leftModel;
	}

	public List<WheelModel> getRightModelList() {
		return rightModelList;
	}

	public void setRightModelList(List<WheelModel> rightModelList) {
		this.rightModelList = rightModelList;
	}
	
}
