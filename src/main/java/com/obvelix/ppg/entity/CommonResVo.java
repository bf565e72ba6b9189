/*
 * Base type for server responses, holding a response code and a list of message strings. The list
 * classes extend it to add their own data.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class CommonResVo implements Serializable {

	private static final long serialVersionUID = -5334746045003673766L;
	/**
	 * Boxed Integer, so it is null when no code was set.
	 */
	private Integer responseCode;
    /**
     * Stored by reference, and can be null or empty.
     */
    private List<String> responseMsgList;
    
    public CommonResVo(){
    	
    }
    
    public CommonResVo(Integer responseCode, List<String> responseMsgList) {
		super();
		this.responseCode = responseCode;
		this.responseMsgList = responseMsgList;
	}
	public Integer getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}
	public List<String> getResponseMsgList() {
		return responseMsgList;
	}
	public void setResponseMsgList(List<String> responseMsgList) {
		this.responseMsgList = responseMsgList;
	}
    
    
}
