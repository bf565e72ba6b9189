/*
 * A serializable name-value pair for one property of a sku. Both fields are plain strings, with no
 * checks on what they hold.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * One property of a sku.
 */
public class ProductItemPropertyVo implements Serializable {

	private static final long serialVersionUID = -3026239342489546536L;
	private String name;// 属性名称，如 颜色
	private String value;// 属性值，如 红色

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
