/*
 * Adds an employee code and a login token to the common response fields inherited from
 * CommonResVo, so one serializable object carries both.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;

public class UserVo extends CommonResVo implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 5746525665252128143L;

    private Integer usrCode;//员工ID号
    
    private String token;//登录唯一标示
    
    /**
     * Leaves both the employee code and the token null for later setting.
     */
    public UserVo() {
    }

    public UserVo(Integer usrCode, String token) {
        this.usrCode = usrCode;
        this.token = token;
    }

    public Integer getUsrCode() {
        return usrCode;
    }

    public void setUsrCode(Integer usrCode) {
        this.usrCode = usrCode;
    }
    
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
