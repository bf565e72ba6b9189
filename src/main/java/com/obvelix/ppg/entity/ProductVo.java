/*
 * Carries a product's spu, sku, name, default image, attributes and warehouse. Identity is the sku
 * alone: equals and hashCode both use it, so two instances with the same sku match in sets and
 * maps even when every other field differs.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class ProductVo implements Serializable {

	private static final long serialVersionUID = -5751674433423754082L;
	private String spu;
	private String sku;
	private String name;
	private String defaultImage;
	private List<AttributeVo> attributeList;
	private WareHouseVo warehouse;

	public ProductVo() {
	}

	/**
	 * spu is not a parameter, so an object built here has spu null until setSpu is called.
	 */
	public ProductVo(String sku, String name, String defaultImage,
			List<AttributeVo> attributeList, WareHouseVo warehouse) {
		super();
		this.sku = sku;
		this.name = name;
		this.defaultImage = defaultImage;
		this.attributeList = attributeList;
		this.warehouse = warehouse;
	}

	/**
	 * Calls sku.equals on this object, so this sku must be non-null; a null sku on the other
	 * object simply compares unequal, and subclass instances pass the instanceof test.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof ProductVo
				&& sku.equals(((ProductVo) o).getSku());
	}

	public List<AttributeVo> getAttributeList() {
		return attributeList;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public String getName() {
		return name;
	}

	public String getSku() {
		return sku;
	}

	public String getSpu() {
		return spu;
	}

	public WareHouseVo getWarehouse() {
		return warehouse;
	}

	/**
	 * Hashes only sku to stay consistent with equals; changing sku after inserting the object into
	 * a hash set or map leaves the entry in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		return sku.hashCode();
	}

	public void setAttributeList(List<AttributeVo> attributeList) {
		this.attributeList = attributeList;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setSpu(String spu) {
		this.spu = spu;
	}

	public void setWarehouse(WareHouseVo warehouse) {
		this.warehouse = warehouse;
	}

	@Override
	public String toString() {
		return "ProductVo [attributeList=" + attributeList + ", defaultImage="
				+ defaultImage + ", name=" + name + ", sku=" + sku
				+ ", warehouse=" + warehouse + "]";
	}

}
