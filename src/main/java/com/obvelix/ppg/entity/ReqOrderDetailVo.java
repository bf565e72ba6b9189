/*
 * One sku and its quantity in an order request. Both are set by the only constructor and can be
 * changed later through the setters.
 */
package com.obvelix.ppg.entity;

/**
 * One item of an order to submit.
 */
public class ReqOrderDetailVo {

	private String sku;
	private Integer quantity;

	public ReqOrderDetailVo(String sku, Integer quantity) {
		super();
		this.sku = sku;
		this.quantity = quantity;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

}
