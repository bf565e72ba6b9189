/*
 * Shared constants for the app: the log tag, response and request codes, currency symbols, order
 * status letters, sort keys, login parameter names, preference keys and the invalid-token marker.
 */
package com.obvelix.ppg.constant;

/**
 * <b>系统常量</b>
 */
public class PPGConstant {

    public final static String INT_SEARCH_BY_CATEGORY = "search_by_category";
    
	/**
	 * Log tag used for every Log.d call in the application class.
	 */
	public final static String TAG = "ppg";
	public static final String TAG_CATEGORY_KEY = "category";
	
    /**
     * Three outcome codes: 0 for failure, 1 for success and 2 for partial success.
     */
    public final static int RESPONSE_FAILED=0;
    public final static int RESPONSE_SUCCEED=1;
    public final static int RESPONSE_PART_SUCCEED=2;
    /**
     * Request codes 100 to 104 are all distinct, so a single handler can tell these actions apart.
     */
    public final static int ADD_ORDER=101;
	public final static int ADD_PRODUCT=100;
	public final static int UPLOAD_FRONT=102;
	public final static int UPLOAD_BACK=103;
	public final static int GO_SETTING=104;
    
    public static final String RMB_SYMBOL = "￥";
    public static final String DOLLER_SYMBOL = "$";
    
    /**
     * Single-letter order status codes: C for not paid, R for not delivered, S for delivered.
     */
    public static final String ORDERSTATUS_NOT_PAY = "C";
	public static final String ORDERSTATUS_NOT_DELIVERY = "R";
	public static final String ORDERSTATUS_DELIVERY = "S";
	
	/**
	 * These string values are sent exactly as written. Compare against the value, not the
	 * constant's name.
	 */
	public static final String SORT_QUANTITY_DESC = "quantityup";
	public static final String SORT_QUANTITY_ASC = "quantitydown";
	public static final String SORT_SALE_DESC = "salesup";
	public static final String SORT_SALE_ASC = "salesdown";
	public static final String SORT_PRICE_DESC = "priceup";
	public static final String SORT_PRICE_ASC = "pricedown";
	public static final String SORT_ASC = "ASC";
	public static final String SORT_DESC = "DESC";
	
	//登陆参数
	public static final String USRCODE="usrCode";
	public static final String TOKEN="token";
	public static final String ENCODING = "UTF-8";
	
	//sharedPreference
	public static final String KEY_USER_NAME = "username";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_LOGIN = "login";
	
	//token无效
	public static final int TOKEN_INVALID = -1;
	public static final String RELOGIN = "重新登录";
	
	
}
