/*
 * Describes a product with its variants: identifiers, category, name, description, stock, default
 * image and gallery images, plus a list of ProductItemVo entries, each with its own sku. It has no
 * explicit constructor, so the implicit one leaves every field null and callers fill it through
 * setters. Getters are grouped before setters, each group in alphabetical order.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class ProductDetailVo implements Serializable {

	private static final long serialVersionUID = 7813378027534264202L;
	private String bdId;
	private String categoryId;
	/**
	 * compId is the only numeric field here; as a boxed Integer it may be null.
	 */
	private Integer compId;
	private String defaultImage;
	private String description;
	private List<String> images;
	private List<ProductItemVo> itemList;
	private String name;
	private String spu;
	/**
	 * Stock is kept as a String, not a number, so any arithmetic on it needs parsing first.
	 */
	private String stock;

	public String getBdId() {
		return bdId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public Integer getCompId() {
		return compId;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getImages() {
		return images;
	}

	public List<ProductItemVo> getItemList() {
		return itemList;
	}

	public String getName() {
		return name;
	}

	public String getSpu() {
		return spu;
	}

	public String getStock() {
		return stock;
	}

	public void setBdId(String bdId) {
		this.bdId = bdId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCompId(Integer compId) {
		this.compId = compId;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setItemList(List<ProductItemVo> itemList) {
		this.itemList = itemList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSpu(String spu) {
		this.spu = spu;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}
}
