package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * One attribute of a product, shown as "name:value".
 */
public class AttributeVo implements Serializable {

	private static final long serialVersionUID = 2671521945691753783L;
	private String attributeName;// 属性名称，如 颜色
	private String attributeValue;// 属性值，如 红色

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

}
