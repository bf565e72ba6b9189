/*
 * The result of creating one order: the order number and the amount due, with a toString that
 * prints both fields.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * One created order: its number and the amount to pay.
 */
public class ResOrderItemVo implements Serializable {

	private static final long serialVersionUID = -3521289658049934810L;
	private String orderNumber;
	/**
	 * Boxed, so it is null when the response lacks it; it is a floating-point value, so it needs
	 * formatting before display.
	 */
	private Double totalFee;// 应付金额

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public Double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Double totalFee) {
		this.totalFee = totalFee;
	}

	@Override
	public String toString() {
		return "ResOrderItemVo [orderNumber=" + orderNumber + ", totalFee=" + totalFee + "]";
	}

}
