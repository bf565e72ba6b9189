/*
 * Response carrying a list of PayInfoItemVo entries on top of CommonResVo; toString prints only
 * orderList, and because those items have no toString of their own they appear as class name and
 * hash.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class PayInfoVo extends CommonResVo implements Serializable {

	private static final long serialVersionUID = 55637826049712397L;
	private List<PayInfoItemVo> orderList;

	public PayInfoVo() {
	}

	public PayInfoVo(List<PayInfoItemVo> orderList) {
		super();
		this.orderList = orderList;
	}

	public List<PayInfoItemVo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<PayInfoItemVo> orderList) {
		this.orderList = orderList;
	}

	@Override
	public String toString() {
		return "PayInfoVo [orderList=" + orderList + "]";
	}

}
