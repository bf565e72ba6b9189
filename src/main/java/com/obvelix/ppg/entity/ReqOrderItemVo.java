package com.obvelix.ppg.entity;

import java.util.List;

/**
 * One order to submit: a warehouse, its delivery method and the items.
 */
public class ReqOrderItemVo {

	private String whCode;// 仓库码
	private String dpCode;// 配送方式编码
	private List<ReqOrderDetailVo> itemList;

	public String getWhCode() {
		return whCode;
	}

	public void setWhCode(String whCode) {
		this.whCode = whCode;
	}

	public String getDpCode() {
		return dpCode;
	}

	public void setDpCode(String dpCode) {
		this.dpCode = dpCode;
	}

	public List<ReqOrderDetailVo> getItemList() {
		return itemList;
	}

	public void setItemList(List<ReqOrderDetailVo> itemList) {
		this.itemList = itemList;
	}

}
