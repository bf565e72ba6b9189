/*
 * Describes one delivery option. Only code, name, needIdCard and needPostCode lack @JsonIgnore.
 * The other thirteen fields are marked for Jackson to ignore, so they take part only through the
 * full constructor, the setters and toString. The no-argument constructor leaves every field null.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

public class DeliveryItemVo implements Serializable {

	private static final long serialVersionUID = -1653322141423548807L;
	
	/**
	 * code and name are two of the four properties left visible to Jackson.
	 */
	private String code;
	private String name;
	@JsonIgnore
	private String logUrl;
	@JsonIgnore
	private String intro;
	@JsonIgnore
	private String priceDescrip;
	@JsonIgnore
	private String timeDescrip;
	@JsonIgnore
	private String tariffDescrip;
	/**
	 * A boxed Integer rather than a boolean, so null stays distinct from a zero or one flag.
	 */
	private Integer needIdCard;
	@JsonIgnore
	private Double maxTradeAmount;
	@JsonIgnore
	private Integer maxItemNum;
	@JsonIgnore
	private Double maxLength;
	@JsonIgnore
	private Double maxWidth;
	@JsonIgnore
	private Double maxHeight;
	@JsonIgnore
	private Double maxPerimeter;
	@JsonIgnore
	private Integer shippingFeeType;
	/**
	 * The second flag left visible to Jackson. Like needIdCard it is boxed, so it stays null when
	 * not supplied.
	 */
	private Integer needPostCode;
	@JsonIgnore
	private String disableCategory;
	
	/**
	 * Jackson needs this no-argument constructor to create the object before setting its
	 * properties.
	 */
	public DeliveryItemVo(){
	}
	/**
	 * Assigns all seventeen fields in declaration order. It is the only constructor that fills the
	 * ignored fields in one call, so keep its parameter order in step with any added field.
	 */
	public DeliveryItemVo(String code, String name, String logUrl,
			String intro, String priceDescrip, String timeDescrip,
			String tariffDescrip, Integer needIdCard, Double maxTradeAmount,
			Integer maxItemNum, Double maxLength, Double maxWidth,
			Double maxHeight, Double maxPerimeter, Integer shippingFeeType,
			Integer needPostCode, String disableCategory) {
		super();
		this.code = code;
		this.name = name;
		this.logUrl = logUrl;
		this.intro = intro;
		this.priceDescrip = priceDescrip;
		this.timeDescrip = timeDescrip;
		this.tariffDescrip = tariffDescrip;
		this.needIdCard = needIdCard;
		this.maxTradeAmount = maxTradeAmount;
		this.maxItemNum = maxItemNum;
		this.maxLength = maxLength;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.maxPerimeter = maxPerimeter;
		this.shippingFeeType = shippingFeeType;
		this.needPostCode = needPostCode;
		this.disableCategory = disableCategory;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Getters and setters exist for the ignored fields too, so code can still read and change them
	 * directly.
	 */
	public String getLogUrl() {
		return logUrl;
	}
	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPriceDescrip() {
		return priceDescrip;
	}
	public void setPriceDescrip(String priceDescrip) {
		this.priceDescrip = priceDescrip;
	}
	public String getTimeDescrip() {
		return timeDescrip;
	}
	public void setTimeDescrip(String timeDescrip) {
		this.timeDescrip = timeDescrip;
	}
	public String getTariffDescrip() {
		return tariffDescrip;
	}
	public void setTariffDescrip(String tariffDescrip) {
		this.tariffDescrip = tariffDescrip;
	}
	public Integer getNeedIdCard() {
		return needIdCard;
	}
	public void setNeedIdCard(Integer needIdCard) {
		this.needIdCard = needIdCard;
	}
	public Double getMaxTradeAmount() {
		return maxTradeAmount;
	}
	public void setMaxTradeAmount(Double maxTradeAmount) {
		this.maxTradeAmount = maxTradeAmount;
	}
	public Integer getMaxItemNum() {
		return maxItemNum;
	}
	public void setMaxItemNum(Integer maxItemNum) {
		this.maxItemNum = maxItemNum;
	}
	public Double getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(Double maxLength) {
		this.maxLength = maxLength;
	}
	public Double getMaxWidth() {
		return maxWidth;
	}
	public void setMaxWidth(Double maxWidth) {
		this.maxWidth = maxWidth;
	}
	public Double getMaxHeight() {
		return maxHeight;
	}
	public void setMaxHeight(Double maxHeight) {
		this.maxHeight = maxHeight;
	}
	public Double getMaxPerimeter() {
		return maxPerimeter;
	}
	public void setMaxPerimeter(Double maxPerimeter) {
		this.maxPerimeter = maxPerimeter;
	}
	public Integer getShippingFeeType() {
		return shippingFeeType;
	}
	public void setShippingFeeType(Integer shippingFeeType) {
		this.shippingFeeType = shippingFeeType;
	}
	public Integer getNeedPostCode() {
		return needPostCode;
	}
	public void setNeedPostCode(Integer needPostCode) {
		this.needPostCode = needPostCode;
	}
	public String getDisableCategory() {
		return disableCategory;
	}
	public void setDisableCategory(String disableCategory) {
		this.disableCategory = disableCategory;
	}
	@Override
	public String toString() {
		return "DeliveryItemVo [code=" + code + ", disableCategory="
				+ disableCategory + ", intro=" + intro + ", logUrl=" + logUrl
				+ ", maxHeight=" + maxHeight + ", maxItemNum=" + maxItemNum
				+ ", maxLength=" + maxLength + ", maxPerimeter=" + maxPerimeter
				+ ", maxTradeAmount=" + maxTradeAmount + ", maxWidth="
				+ maxWidth + ", name=" + name + ", needIdCard=" + needIdCard
				+ ", needPostCode=" + needPostCode + ", priceDescrip="
				+ priceDescrip + ", shippingFeeType=" + shippingFeeType
				+ ", tariffDescrip=" + tariffDescrip + ", timeDescrip="
				+ timeDescrip + "]";
	}
	
}
