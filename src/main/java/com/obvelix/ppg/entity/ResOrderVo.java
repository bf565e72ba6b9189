/*
 * Wraps a list of ResOrderItemVo entries; unlike the other list wrappers here it does not extend
 * CommonResVo, and toString prints only that list.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class ResOrderVo implements Serializable {

	private List<ResOrderItemVo> orderList;

	public ResOrderVo() {
	}

	public ResOrderVo(List<ResOrderItemVo> orderList) {
		super();
		this.orderList = orderList;
	}

	public List<ResOrderItemVo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ResOrderItemVo> orderList) {
		this.orderList = orderList;
	}

	@Override
	public String toString() {
		return "ResOrderVo [orderList=" + orderList + "]";
	}

}
