/*
 * A node of the region tree, sitting between ProvinceVo and DistrictVo, with its id, name and
 * district list.
 */
package com.obvelix.ppg.entity;

import java.util.List;

/**
 * A city of a province, with its districts.
 */
public class CityVo {

	private Integer cityId;// 2级行政区域编号
	private String name;
	/**
	 * May be null; AddressPopupWindow treats a null list as a city with no districts.
	 */
	private List<DistrictVo> district;

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictVo> getDistrict() {
		return district;
	}

	public void setDistrict(List<DistrictVo> district) {
		this.district = district;
	}

}
