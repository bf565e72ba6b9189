/*
 * Wraps a list of order summaries in a CommonResVo-based response, so the inherited response
 * fields travel alongside dataList; toString shows only dataList, not the inherited fields.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class OrderManageVo extends CommonResVo implements Serializable {

	private static final long serialVersionUID = 4540088717724692394L;
	private List<OrderManageItemVo> dataList;

	public OrderManageVo() {
	}

	public OrderManageVo(List<OrderManageItemVo> dataList) {
		super();
		this.dataList = dataList;
	}

	public List<OrderManageItemVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<OrderManageItemVo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "OrderManageVo [dataList=" + dataList + "]";
	}

}
