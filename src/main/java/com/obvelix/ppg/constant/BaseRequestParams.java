/*
 * Request parameters for the async HTTP client. They come pre-filled with the user code and token
 * read from SharedPreUtil, so every request built from one carries both.
 */
package com.obvelix.ppg.constant;

import com.obvelix.ppg.util.SharedPreUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public class BaseRequestParams extends RequestParams implements Serializable{
	
	private static final long serialVersionUID = 447451761445301194L;
	
	public BaseRequestParams(){
		// The values are read at construction time. An instance built before the token changes
		// keeps sending the old token.
		SharedPreUtil instance = SharedPreUtil.getInstance();
		put(PPGConstant.USRCODE, instance.getInteger(PPGConstant.USRCODE));
		put(PPGConstant.TOKEN, instance.getString(PPGConstant.TOKEN));
	}
}
