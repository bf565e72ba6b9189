/*
 * Holds everything about one order for a detail response: number and status, the three money
 * amounts, shipment tracking, creation and payment times, the consignee's name, phone and address
 * with its three region codes, and the list of purchased product items. It extends CommonResVo, so
 * whatever response fields that parent carries travel in the same object. Values come in through
 * the all-field constructor or through setters. Nothing is checked or derived, and getters return
 * the stored references as they are.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailVo extends CommonResVo implements Serializable {

	/**
	 * Fixed version id: serialized instances stay readable only while this constant is unchanged,
	 * otherwise deserialization fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 7498732045926625377L;
	private String orderNumber;
	private String orderStatus;
	/**
	 * The amounts are boxed Doubles, so any of them may be null when unset, and code that unboxes
	 * them must check first.
	 */
	private Double totalFee;// 应付金额
	private Double payFee;// 实付金额
	private Double deliveryFee;// 运费
	private String trackingNumber;// 物流单号
	/**
	 * Times are boxed Longs with no unit fixed in this class, and each may be null when not set.
	 */
	private Long createTime;
	private Long payTime;
	private String consigneeName;// 收货人姓名
	private String mobile;// 收货人手机号码
	private String consigneeAddress;// 收货地址
	private Integer consigneeStateId;// 收货地址1级行政区域(省、自治区、直辖市)的编号
	private Integer consigneeCityId;// 收货地址2级行政区域(地级城市)的编号
	private Integer consigneeAreaId;// 收货地址3级行政区域(市辖区)的编号
	/**
	 * Each entry is one purchased product line; the list is stored by reference, not copied, so
	 * later changes made by the caller show through here.
	 */
	private List<OrderManageProductItemVo> itemList;

	/**
	 * Leaves every field null so the object can be filled through setters.
	 */
	public OrderDetailVo() {
	}

	/**
	 * Assigns each field straight from its argument; order matters because neighbours share a
	 * type, e.g. totalFee, payFee and deliveryFee are all Double, so swapping two still compiles.
	 */
	public OrderDetailVo(String orderNumber, String orderStatus,
			Double totalFee, Double payFee, Double deliveryFee,
			String trackingNumber, Long createTime, Long payTime,
			String consigneeName, String mobile, String consigneeAddress,
			Integer consigneeStateId, Integer consigneeCityId,
			Integer consigneeAreaId, List<OrderManageProductItemVo> itemList) {
		// Runs CommonResVo's no-argument constructor first, so inherited response fields get
		// whatever defaults it sets.
		super();
		this.orderNumber = orderNumber;
		this.orderStatus = orderStatus;
		this.totalFee = totalFee;
		this.payFee = payFee;
		this.deliveryFee = deliveryFee;
		this.trackingNumber = trackingNumber;
		this.createTime = createTime;
		this.payTime = payTime;
		this.consigneeName = consigneeName;
		this.mobile = mobile;
		this.consigneeAddress = consigneeAddress;
		this.consigneeStateId = consigneeStateId;
		this.consigneeCityId = consigneeCityId;
		this.consigneeAreaId = consigneeAreaId;
		this.itemList = itemList;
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

	public Double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Double totalFee) {
		this.totalFee = totalFee;
	}

	public Double getPayFee() {
		return payFee;
	}

	public void setPayFee(Double payFee) {
		this.payFee = payFee;
	}

	public Double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(Double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public Integer getConsigneeStateId() {
		return consigneeStateId;
	}

	public void setConsigneeStateId(Integer consigneeStateId) {
		this.consigneeStateId = consigneeStateId;
	}

	public Integer getConsigneeCityId() {
		return consigneeCityId;
	}

	public void setConsigneeCityId(Integer consigneeCityId) {
		this.consigneeCityId = consigneeCityId;
	}

	public Integer getConsigneeAreaId() {
		return consigneeAreaId;
	}

	public void setConsigneeAreaId(Integer consigneeAreaId) {
		this.consigneeAreaId = consigneeAreaId;
	}

	public List<OrderManageProductItemVo> getItemList() {
		return itemList;
	}

	public void setItemList(List<OrderManageProductItemVo> itemList) {
		this.itemList = itemList;
	}

}
