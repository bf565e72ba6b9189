/*
 * Pairs a category's string id with its display name.
 */
package com.obvelix.ppg.entity;

/**
 * A product category.
 */
public class ProductCategory {

	private String id;// 品类ID
	private String name;// 品类名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
