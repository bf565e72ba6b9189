/*
 * Central list of server endpoint URLs. Each one is formed by appending a path to base_url when
 * the class is initialised. base_url ends in a slash, so every path is written without a leading
 * one.
 */
package com.obvelix.ppg.constant;

/**
 * <b>链接集</b>
 */
public class PPGUrl {
	
	/**
	 * Package-private and not part of any URL built below.
	 */
	static String local = "http://10.10.115.11:8089/";
	public static final String base_url = "https://seller-api.example/";
	/**登录**/
	public static final String login_url = base_url+"login";
	/**上传文件**/
	public static final String file_upload_url = base_url+"file/batchUpload";
	/**提交**/
	public static final String submit_url = base_url+"order/batchAdd";
	/**支付页金额获取**/
	public static final String pay_url = base_url+"order/batchPay";
	/**订单管理**/
	public static final String order_management_url = base_url+"order/list";
	/**订单删除**/
	public static final String order_delete_url = base_url+"order/delete";
	/**我要备货列表**/
	public static final String booking_url = base_url+"product/booking/list";
	/**我的关注列表**/
	public static final String attention_url = base_url+"product/attention/list";
	/**咨询发货**/
	public static final String delivery_url = base_url+"delivery/list";
	
	/**支付宝**/
	public static final String ALIPAY = base_url+"AliPay/balance";
	/**商品采购**/
	public static interface ProductPick{
		/**搜索**/
		public static final String PRODUCT_SEARCH_URL = base_url+"product/search";
		/**一级分类**/
		public static final String PRODUCT_PICK_INDEX = base_url+"product/pick/index";
		/**商品详细**/
		public static final String PRODUCT_DETAIL = base_url+"product/detail";
		/**增加到收藏夹**/
		public static final String PRODUCT_ADD_FAVORITE_URL = base_url+"product/favorite/add";
	}
	/**订单详情**/
	public static final String order_detail_url = base_url+"order/detail";
}
