package com.obvelix.ppg.entity;

import java.util.List;

/**
 * One category of the picked products page, with its products.
 */
public class ProductPickIndexVo {

	private ProductCategory category;
	private List<ProductVo> productList;

	public ProductCategory getCategory() {
		return category;
	}

	public void setCategory(ProductCategory category) {
		this.category = category;
	}

	public List<ProductVo> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductVo> productList) {
		this.productList = productList;
	}

}
