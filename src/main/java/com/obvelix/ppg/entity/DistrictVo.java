/*
 * A leaf of the region tree: a district's id and name, listed under its CityVo.
 */
package com.obvelix.ppg.entity;

/**
 * A district of a city.
 */
public class DistrictVo {

	private Integer districtId;// 3级行政区域编号
	private String name;

	public Integer getDistrictId() {
		return districtId;
	}

	public void setDistrictId(Integer districtId) {
		this.districtId = districtId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
