/*
 * Describes one sellable item of a product: its sku, weight, default image, image list, item
 * properties and warehouse properties. Only the implicit constructor exists, so each field starts
 * null until its setter runs. Lists are stored by reference, not copied.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class ProductItemVo implements Serializable {

	private static final long serialVersionUID = -9221592461486170183L;

	private String defaultImage;

	private List<String> images;

	private List<ProductItemPropertyVo> itemProperties;

	private String sku;

	private List<ProductWarehousePropertyVo> warehouseProperties;

	/**
	 * Weight is a boxed Double with no unit fixed in this class, and it may be null.
	 */
	private Double weight;

	public String getDefaultImage() {
		return defaultImage;
	}

	public List<String> getImages() {
		return images;
	}

	public List<ProductItemPropertyVo> getItemProperties() {
		return itemProperties;
	}

	public String getSku() {
		return sku;
	}

	public List<ProductWarehousePropertyVo> getWarehouseProperties() {
		return warehouseProperties;
	}

	public Double getWeight() {
		return weight;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setItemProperties(List<ProductItemPropertyVo> itemProperties) {
		this.itemProperties = itemProperties;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setWarehouseProperties(
			List<ProductWarehousePropertyVo> warehouseProperties) {
		this.warehouseProperties = warehouseProperties;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}
}
