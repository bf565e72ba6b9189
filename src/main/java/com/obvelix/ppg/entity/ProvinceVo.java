/*
 * The root of the region tree that AddressPopupWindow walks: a province with its id, name and
 * cities.
 */
package com.obvelix.ppg.entity;

import java.util.List;

/**
 * A province read from assets/province_data.json.txt, with its cities.
 */
public class ProvinceVo {

	private Integer provinceId;// 1级行政区域编号
	private String name;
	/**
	 * A null list is treated by AddressPopupWindow as a province with no cities.
	 */
	private List<CityVo> city;

	public Integer getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityVo> getCity() {
		return city;
	}

	public void setCity(List<CityVo> city) {
		this.city = city;
	}

}
