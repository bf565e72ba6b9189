/*
 * A page of stocking-list results. It adds a total count and the entries of the current page to
 * the shared response code and messages it inherits.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class BookingVo extends CommonResVo implements Serializable{
	private static final long serialVersionUID = -4605623245141807002L;
	/**
	 * Held separately from dataList, so it need not equal dataList.size().
	 */
	private Integer totalCount;
	private List<BookingItemVo> dataList;
	
	public BookingVo(){}
	
	public BookingVo(Integer totalCount, List<BookingItemVo> dataList) {
		super();
		this.totalCount = totalCount;
		this.dataList = dataList;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public List<BookingItemVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<BookingItemVo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "BookingVo [dataList=" + dataList + ", totalCount=" + totalCount
				+ ", getDataList()=" + getDataList() + ", getTotalCount()="
				+ getTotalCount() + "]";
	}
	
}
