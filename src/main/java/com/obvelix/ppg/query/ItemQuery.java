/*
 * Holds the filters and ordering for an item lookup: sort field, warehouse code, brand code, and
 * category ID and name. All of them are strings that stay null until set. Plain getters and
 * setters expose them, and Serializable lets the whole query be serialized as one object.
 */
package com.obvelix.ppg.query;

import java.io.Serializable;

public class ItemQuery implements Serializable{
    
    private static final long serialVersionUID = -878132067419603708L;
    
    /**
     * 排序字段
     */
    private String sortField;
    
    /**
     * 手机仓库
     */
    private String whCode;
    
    /**
     * 品牌编号
     */
    private String brandCode;
    /**
     * 品类ID
     */
    private String categoryId;    
    /**
     * 品类名称
     */
    private String categoryName;
    
    
    /**
     * Fields that were never set return null.
     */
    public String getSortField() {
        return sortField;
    }
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
    
    public String getWhCode() {
        return whCode;
    }
    public void setWhCode(String whCode) {
        this.whCode = whCode;
    }
    public String getBrandCode() {
        return brandCode;
    }
    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    
}
