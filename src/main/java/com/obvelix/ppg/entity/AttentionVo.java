/*
 * Holds one page of followed items as returned by the server, on top of the common response
 * fields.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Followed items response: CommonResVo fields plus one page of followed items.
 */
public class AttentionVo extends CommonResVo implements Serializable {

	private static final long serialVersionUID = -2875293200062377941L;
	/**
	 * Boxed and reported separately from dataList, so it stays null when the response omits it.
	 */
	private Integer totalCount;
	private List<AttentionItemVo> dataList;

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public List<AttentionItemVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<AttentionItemVo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "AttentionVo [totalCount=" + totalCount + ", dataList=" + dataList + "]";
	}

}
