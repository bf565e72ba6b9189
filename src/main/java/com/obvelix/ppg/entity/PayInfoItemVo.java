/*
 * Holds what one order needs at payment time: number and status, consignee name, address with
 * three region codes, phone, and the amount due. It is a plain holder: the all-field constructor
 * and setters store values unchanged, and nothing is checked or computed. It does not override
 * toString, so when PayInfoVo prints its list each entry shows in Object's default
 * class-name-and-hash form.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class PayInfoItemVo implements Serializable {

	private static final long serialVersionUID = -471618883505132517L;
	private String orderNumber;
	private String orderStatus;
	private String consigneeName;
	private String consigneeAddress;// 收货地址
	private Integer consigneeAreaId;// 收货地址3级行政区域(市辖区)的编号
	private Integer consigneeCityId;// 收货地址2级行政区域(地级城市)的编号
	private Integer consigneeStateId;// 收货地址1级行政区域(省、自治区、直辖市)的编号
	private String mobile;
	/**
	 * Boxed Double, so it may be null; unboxing a null total throws NullPointerException.
	 */
	private Double totalFee;

	public PayInfoItemVo() {
	}

	/**
	 * Region codes are taken in area, city, state order, matching OrderManageItemVo but not
	 * OrderDetailVo.
	 */
	public PayInfoItemVo(String orderNumber, String orderStatus,
			String consigneeName, String consigneeAddress,
			Integer consigneeAreaId, Integer consigneeCityId,
			Integer consigneeStateId, String mobile, Double totalFee) {
		super();
		this.orderNumber = orderNumber;
		this.orderStatus = orderStatus;
		this.consigneeName = consigneeName;
		this.consigneeAddress = consigneeAddress;
		this.consigneeAreaId = consigneeAreaId;
		this.consigneeCityId = consigneeCityId;
		this.consigneeStateId = consigneeStateId;
		this.mobile = mobile;
		this.totalFee = totalFee;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public Integer getConsigneeAreaId() {
		return consigneeAreaId;
	}

	public void setConsigneeAreaId(Integer consigneeAreaId) {
		this.consigneeAreaId = consigneeAreaId;
	}

	public Integer getConsigneeCityId() {
		return consigneeCityId;
	}

	public void setConsigneeCityId(Integer consigneeCityId) {
		this.consigneeCityId = consigneeCityId;
	}

	public Integer getConsigneeStateId() {
		return consigneeStateId;
	}

	public void setConsigneeStateId(Integer consigneeStateId) {
		this.consigneeStateId = consigneeStateId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Double totalFee) {
		this.totalFee = totalFee;
	}

}
