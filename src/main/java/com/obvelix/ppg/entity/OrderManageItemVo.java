/*
 * Summarises one order for a management list: number, status, creation and payment times, shipping
 * address with its three region codes, and the order's product items. Unlike OrderDetailVo it
 * carries no fees, consignee name or phone, and it does not extend CommonResVo. Instances are what
 * OrderManageVo holds in its dataList. toString prints every field, with itemList rendered by the
 * list's own toString.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class OrderManageItemVo implements Serializable {

	private static final long serialVersionUID = 1941745278897537782L;
	private String orderNumber;
	private String orderStatus;
	private Long createTime;
	/**
	 * Product lines for this order, kept by reference; toString includes them, so a long list
	 * yields a long string.
	 */
	private List<OrderManageProductItemVo> itemList;
	private Long payTime;
	private String consigneeAddress;// 收货地址
	private Integer consigneeAreaId;// 收货地址3级行政区域(市辖区)的编号
	private Integer consigneeCityId;// 收货地址2级行政区域(地级城市)的编号
	private Integer consigneeStateId;// 收货地址1级行政区域(省、自治区、直辖市)的编号

	public OrderManageItemVo() {
	}

	/**
	 * Region codes are taken in area, city, state order, the reverse of OrderDetailVo's
	 * constructor, so copying arguments between the two classes needs care.
	 */
	public OrderManageItemVo(String orderNumber, String orderStatus,
			Long createTime, List<OrderManageProductItemVo> itemList,
			Long payTime, String consigneeAddress, Integer consigneeAreaId,
			Integer consigneeCityId, Integer consigneeStateId) {
		super();
		this.orderNumber = orderNumber;
		this.orderStatus = orderStatus;
		this.createTime = createTime;
		this.itemList = itemList;
		this.payTime = payTime;
		this.consigneeAddress = consigneeAddress;
		this.consigneeAreaId = consigneeAreaId;
		this.consigneeCityId = consigneeCityId;
		this.consigneeStateId = consigneeStateId;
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

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public List<OrderManageProductItemVo> getItemList() {
		return itemList;
	}

	public void setItemList(List<OrderManageProductItemVo> itemList) {
		this.itemList = itemList;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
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

	/**
	 * Fields appear in alphabetical order rather than declaration order, and null fields print as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "OrderManageItemVo [consigneeAddress=" + consigneeAddress
				+ ", consigneeAreaId=" + consigneeAreaId + ", consigneeCityId="
				+ consigneeCityId + ", consigneeStateId=" + consigneeStateId
				+ ", createTime=" + createTime + ", itemList=" + itemList
				+ ", orderNumber=" + orderNumber + ", orderStatus="
				+ orderStatus + ", payTime=" + payTime + "]";
	}

}
