package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * One item of an order: the product, its quantity and unit price.
 */
public class OrderManageProductItemVo implements Serializable {

	private static final long serialVersionUID = -172237242060633201L;
	private OrderManageProductVo product;
	private Integer quantity;// 购买数量
	private Double price;// 单价

	public OrderManageProductVo getProduct() {
		return product;
	}

	public void setProduct(OrderManageProductVo product) {
		this.product = product;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

}
