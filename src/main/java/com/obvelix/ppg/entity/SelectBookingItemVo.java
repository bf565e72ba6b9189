/*
 * Pairs a booking item with a checked flag so a selectable list can track which items are picked;
 * both values come from the two-argument constructor or the setters.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

/**
 * @ClassName: SelectBookingItemVo
 * @Descritpion: 预约单选择vo
 */
public class SelectBookingItemVo implements Serializable {
    
    private static final long serialVersionUID = -6344120777166114176L;
    
    /**
     * 是否被选中
     */
    private boolean isChecked;
    
    /**
     * 预约单
     */
    private BookingItemVo bookingItemVo;
    
    /**
     * The no-argument form leaves the flag false and the booking item null until the setters run.
     */
    public SelectBookingItemVo() {}
    
    public SelectBookingItemVo(boolean isChecked, BookingItemVo bookingItemVo) {
        this.isChecked = isChecked;
        this.bookingItemVo = bookingItemVo;
    }
    
    public boolean isChecked() {
        return isChecked;
    }
    
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    public BookingItemVo getBookingItemVo() {
        return bookingItemVo;
    }
    
    public void setBookingItemVo(BookingItemVo bookingItemVo) {
        this.bookingItemVo = bookingItemVo;
    }
}
