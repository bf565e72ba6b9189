/*
 * Holds the small, middle and large URL of one picture together with a relative path. The
 * constructor and setters store the values as given, with no check that the four strings belong to
 * the same picture.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class PicUrlItemVo implements Serializable {

	private static final long serialVersionUID = 4752981253525066275L;
	private String smallSizeUrl;
	private String middleSizeUrl;
	private String largeSizeUrl;
	private String relativePath;

	public PicUrlItemVo() {
	}

	public PicUrlItemVo(String smallSizeUrl, String middleSizeUrl,
			String largeSizeUrl, String relativePath) {
		super();
		this.smallSizeUrl = smallSizeUrl;
		this.middleSizeUrl = middleSizeUrl;
		this.largeSizeUrl = largeSizeUrl;
		this.relativePath = relativePath;
	}

	public String getSmallSizeUrl() {
		return smallSizeUrl;
	}

	public void setSmallSizeUrl(String smallSizeUrl) {
		this.smallSizeUrl = smallSizeUrl;
	}

	public String getMiddleSizeUrl() {
		return middleSizeUrl;
	}

	public void setMiddleSizeUrl(String middleSizeUrl) {
		this.middleSizeUrl = middleSizeUrl;
	}

	public String getLargeSizeUrl() {
		return largeSizeUrl;
	}

	public void setLargeSizeUrl(String largeSizeUrl) {
		this.largeSizeUrl = largeSizeUrl;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	/**
	 * Fields print in alphabetical order (large, middle, relativePath, small), and null values
	 * print as null.
	 */
	@Override
	public String toString() {
		return "PicUrlVo [largeSizeUrl=" + largeSizeUrl + ", middleSizeUrl="
				+ middleSizeUrl + ", relativePath=" + relativePath
				+ ", smallSizeUrl=" + smallSizeUrl + "]";
	}

}
