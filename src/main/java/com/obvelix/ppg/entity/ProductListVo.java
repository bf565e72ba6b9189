/*
 * Wraps one page of product search results on top of the common response fields. dataList holds
 * that page, and totalCount is reported alongside it.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Product search response: CommonResVo fields plus one page of products.
 */
public class ProductListVo extends CommonResVo implements Serializable {

	private static final long serialVersionUID = -651203574895259915L;
	/**
	 * Boxed, so it stays null when the response has no such field.
	 */
	private Integer totalCount;
	private List<ProductVo> dataList;

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public List<ProductVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<ProductVo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "ProductListVo [totalCount=" + totalCount + ", dataList=" + dataList + "]";
	}

}
