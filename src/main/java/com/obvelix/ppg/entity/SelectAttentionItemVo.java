/*
 * Pairs an AttentionItemVo with a checked flag and a booking quantity, recording whether the entry
 * is selected and how many to book.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class SelectAttentionItemVo implements Serializable {

	private static final long serialVersionUID = 7862019806658800005L;
	/**
	 * Primitive boolean, so it defaults to false rather than null; its accessors are isChecked and
	 * setChecked, following bean naming for a boolean property.
	 */
	private boolean isChecked;
	private AttentionItemVo attentionItemVo;
	/**
	 * Boxed Integer that stays null until set.
	 */
	private Integer bookingQuantity;

	public SelectAttentionItemVo() {
	}

	public SelectAttentionItemVo(boolean isChecked,
			AttentionItemVo attentionItemVo, Integer bookingQuantity) {
		super();
		this.isChecked = isChecked;
		this.attentionItemVo = attentionItemVo;
		this.bookingQuantity = bookingQuantity;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public AttentionItemVo getAttentionItemVo() {
		return attentionItemVo;
	}

	public void setAttentionItemVo(AttentionItemVo attentionItemVo) {
		this.attentionItemVo = attentionItemVo;
	}

	public Integer getBookingQuantity() {
		return bookingQuantity;
	}

	public void setBookingQuantity(Integer bookingQuantity) {
		this.bookingQuantity = bookingQuantity;
	}

}
