/*
 * Describes a product as shown in order management: its sku, name, default image and attribute
 * list. The constructor and setters store values as given. toString prints the fields
 * alphabetically, with attributeList rendered by the list's own toString.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class OrderManageProductVo implements Serializable {

	private static final long serialVersionUID = 4737492549723930747L;
	private String sku;
	private String name;
	private String defaultImage;
	/**
	 * Attribute list is held by reference; null is allowed and prints as null in toString.
	 */
	private List<AttributeVo> attributeList;

	public OrderManageProductVo() {
	}

	public OrderManageProductVo(String sku, String name, String defaultImage,
			List<AttributeVo> attributeList) {
		super();
		this.sku = sku;
		this.name = name;
		this.defaultImage = defaultImage;
		this.attributeList = attributeList;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public List<AttributeVo> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<AttributeVo> attributeList) {
		this.attributeList = attributeList;
	}

	@Override
	public String toString() {
		return "OrderManageProductVo [attributeList=" + attributeList
				+ ", defaultImage=" + defaultImage + ", name=" + name
				+ ", sku=" + sku + "]";
	}

}
