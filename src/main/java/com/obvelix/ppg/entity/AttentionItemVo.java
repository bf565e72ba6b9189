/*
 * A followed-product entry that pairs a product with its attention time. The no-argument
 * constructor and setters let a mapper fill it in field by field.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class AttentionItemVo implements Serializable {

	private static final long serialVersionUID = -3676879611221974168L;

	private ProductVo product;
	/**
	 * A boxed Long, so it stays null when no value is supplied.
	 */
	private Long attentionTime;
	
	public AttentionItemVo(){
		
	}
	
	public AttentionItemVo(ProductVo product, Long attentionTime) {
		super();
		this.product = product;
		this.attentionTime = attentionTime;
	}
	
	public ProductVo getProduct() {
		return product;
	}

	public void setProduct(ProductVo product) {
		this.product = product;
	}

	public Long getAttentionTime() {
		return attentionTime;
	}

	public void setAttentionTime(Long attentionTime) {
		this.attentionTime = attentionTime;
	}
	
	
}
