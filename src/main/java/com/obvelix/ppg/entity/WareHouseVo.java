package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * The warehouse a product ships from, with its price and stock there.
 */
public class WareHouseVo implements Serializable {

	private static final long serialVersionUID = -3720958657989204912L;
	private String code;// 仓库码
	private String name;// 仓库名称
	private String price;// 价格，数字字符串
	private Integer stock;// 库存

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

}
