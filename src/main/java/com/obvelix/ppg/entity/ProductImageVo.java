/*
 * Holds large, medium and small picture URLs for one product image. Only the implicit no-argument
 * constructor exists, so all three URLs start null and are set one by one, and nothing ties the
 * three together.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class ProductImageVo implements Serializable {

	private static final long serialVersionUID = -3532279846612850890L;

	private String largePicUrl;

	private String mediumPicUrl;

	private String smallPicUrl;

	public String getLargePicUrl() {
		return largePicUrl;
	}

	public String getMediumPicUrl() {
		return mediumPicUrl;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setLargePicUrl(String largePicUrl) {
		this.largePicUrl = largePicUrl;
	}

	public void setMediumPicUrl(String mediumPicUrl) {
		this.mediumPicUrl = mediumPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}
}
