/*
 * Describes one warehouse option of a sku: its code, its display name and the price there.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * A warehouse a sku can ship from, with its price there.
 */
public class ProductWarehousePropertyVo implements Serializable {

	private static final long serialVersionUID = 3102228744887297882L;
	private String warehouseCode;// 仓库码
	private String warehouseName;// 仓库名称
	/**
	 * Kept as a string, so callers must parse it before doing arithmetic; it is null when absent.
	 */
	private String price;// 该仓库价格

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
