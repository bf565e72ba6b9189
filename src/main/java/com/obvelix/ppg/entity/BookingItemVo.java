/*
 * A stocking-list entry that holds a product with its booked quantity, idle quantity and booking
 * price. Equality and hashing depend on the product alone, so entries for the same product count
 * as duplicates whatever their quantities or prices.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class BookingItemVo implements Serializable{
	private static final long serialVersionUID = -4961030418135683735L;
	private ProductVo product;
	/**
	 * Boxed numbers, so each of these can be null when the source leaves it out.
	 */
	private Integer bookingQuantity;
	private Integer idleQuantity;
	private Double bookingPrice;

	public BookingItemVo() {
	}
	
	public BookingItemVo(ProductVo product, Integer bookingQuantity, Integer idleQuantity, Double bookingPrice) {
		super();
		this.product = product;
		this.bookingQuantity = bookingQuantity;
		this.idleQuantity = idleQuantity;
		this.bookingPrice = bookingPrice;
	}
	
	public ProductVo getProduct() {
		return product;
	}

	public void setProduct(ProductVo product) {
		this.product = product;
	}

	public Integer getBookingQuantity() {
		return bookingQuantity;
	}

	public void setBookingQuantity(Integer bookingQuantity) {
		this.bookingQuantity = bookingQuantity;
	}

	public Integer getIdleQuantity() {
		return idleQuantity;
	}

	public void setIdleQuantity(Integer idleQuantity) {
		this.idleQuantity = idleQuantity;
	}

	public Double getBookingPrice() {
		return bookingPrice;
	}

	public void setBookingPrice(Double bookingPrice) {
		this.bookingPrice = bookingPrice;
	}

	/**
	 * Delegates to the product's equals. For example, two entries for the same product booked at 5
	 * and at 8 units are equal, and a HashSet keeps only one of them. The product must be non-null
	 * here.
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof BookingItemVo)){
			return false;
		} 
		return this.product.equals(((BookingItemVo)obj).getProduct());
	}
	
	/**
	 * Hashes the product only, which keeps hashCode consistent with equals. It requires a non-null
	 * product.
	 */
	public int hashCode() {
		return this.product.hashCode();
	}
}
