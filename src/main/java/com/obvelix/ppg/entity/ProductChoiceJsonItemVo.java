/*
 * Holds a single list of ProductPickIndexVo entries behind a getter and setter; unlike its
 * neighbours it is not Serializable.
 */
package com.obvelix.ppg.entity;

import java.util.List;

public class ProductChoiceJsonItemVo {

	private List<ProductPickIndexVo> dataList;

	public List<ProductPickIndexVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<ProductPickIndexVo> dataList) {
		this.dataList = dataList;
	}

}
