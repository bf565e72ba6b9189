/*
 * A delivery-options response. It adds the list of available DeliveryItemVo entries to the
 * inherited response code and messages.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class DeliveryVo extends CommonResVo implements Serializable {

	private static final long serialVersionUID = -3812338389925881372L;
	private List<DeliveryItemVo> dataList;
	
	/**
	 * Stores the given list by reference. The response code and messages stay null.
	 */
	public DeliveryVo(List<DeliveryItemVo> dataList) {
		super();
		this.dataList = dataList;
	}
	public DeliveryVo(){
		
	}
	
	public List<DeliveryItemVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<DeliveryItemVo> dataList) {
		this.dataList = dataList;
	}
	
	
}
