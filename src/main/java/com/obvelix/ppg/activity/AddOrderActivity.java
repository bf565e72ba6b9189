/*
 * Builds a new order from booked products. Products arriving in intents are merged, grouped by
 * warehouse, and each warehouse's delivery options are fetched before the grouped list is shown.
 * The first delivery option of each warehouse reaches onEventMainThread as a one-entry EventBus
 * map, and the combined ID-card flags decide which receiver fields appear and what
 * checkInputAccurate demands. ID photos picked from the gallery are down-sampled and re-compressed
 * on a worker thread, then uploadHandle posts them and keeps the returned server paths. Submitting
 * validates the form, builds one order per warehouse and posts them all in one indexed request; a
 * parsed success opens the pay center.
 */
package com.obvelix.ppg.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import ch.halcyon.squareprogressbar.SquareProgressBar;
import ch.halcyon.squareprogressbar.utils.PercentStyle;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.ProductPurchasedAdapter;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.BookingItemVo;
import com.obvelix.ppg.entity.DeliveryItemVo;
import com.obvelix.ppg.entity.DeliveryVo;
import com.obvelix.ppg.entity.IDCardVo;
import com.obvelix.ppg.entity.PicUrlVo;
import com.obvelix.ppg.entity.ReqOrderDetailVo;
import com.obvelix.ppg.entity.ReqOrderItemVo;
import com.obvelix.ppg.entity.ResOrderVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.MatcherUtil;
import com.obvelix.ppg.util.UIUtil;
import com.obvelix.ppg.widget.AddProductPopupWindow;
import com.obvelix.ppg.widget.AddressPopupWindow;
import com.obvelix.ppg.widget.CustomListView;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 
 * @Description 新增订单
 */
public class AddOrderActivity extends BaseActivity {
	/**
	 * Container of the two photo upload buttons; it is made visible only when needIdCard becomes
	 * 1.
	 */
	private View view_upload_idCard;

	private CustomListView lv_add_product;

	/**
	 * Upload button for the front photo that also draws upload progress; after a successful upload
	 * its image is replaced by the compressed thumbnail.
	 */
	private SquareProgressBar bt_upload_front;

	private SquareProgressBar bt_upload_back;

	private Button bt_order_submit;

	private Button bt_add_product;

	private EditText et_receiver_name;
	private EditText et_receiver_phone;
	private EditText et_receiver_idcard;
	private EditText et_receiver_address;
	private EditText et_receiver_address_detail;
	private EditText et_receiver_zipcode;

	private AddressPopupWindow pw_address;
	private AddProductPopupWindow pw_add_product;
	private ProductPurchasedAdapter productPurchasedAdapter;

	/**
	 * Every product booked so far, accumulated across intents; an item already present is merged
	 * by addToProductList rather than added a second time.
	 */
	private List<BookingItemVo> bookingItems = new ArrayList<BookingItemVo>();
	/**
	 * Booked items grouped by warehouse code, rebuilt from bookingItems on each generateOrder; its
	 * insertion order fixes the order of warehouseCodes and the orderList indexes in the submit
	 * request.
	 */
	private Map<String, List<BookingItemVo>> productListMap = new LinkedHashMap<String, List<BookingItemVo>>();
	/**
	 * Warehouse codes in productListMap order; getDelivery reads it by index i both when sending a
	 * request and when storing the response.
	 */
	private List<String> warehouseCodes = new ArrayList<String>();
	/**
	 * Chosen delivery item per warehouse, filled from the EventBus maps; it supplies each order's
	 * delivery code and the ID-card and postcode flags.
	 */
	private Map<String, DeliveryItemVo> mDeleveryMap = new HashMap<String, DeliveryItemVo>();
	/**
	 * Full delivery response per warehouse, passed to the adapter and used in getDelivery to pick
	 * the first option.
	 */
	private Map<String, DeliveryVo> mDeleveryListMap = new HashMap<String, DeliveryVo>();

	/**
	 * Per-warehouse orders rebuilt by initOrderList just before each submit and read by
	 * initOrderSumbitRequestParams.
	 */
	protected List<ReqOrderItemVo> orderList;

	/**
	 * 0 means no ID card, 1 means ID number plus both photos, 2 means ID number only; set in
	 * onEventMainThread and read by validation and the request builder.
	 */
	private int needIdCard = 0;
	/**
	 * Nothing in this class assigns it again, so the postcode is always checked in
	 * checkInputAccurate.
	 */
	private int needPostcode = 1;

	/**
	 * Local gallery paths of the picked ID photos, before compression.
	 */
	private String frontPicPath = null;
	private String backPicPath = null;

	/**
	 * Relative paths returned by the upload server; both must be non-empty when needIdCard is 1,
	 * and they are sent as the photo fields.
	 */
	private String serverFrontPicUrl = null;
	private String serverBackPicUrl = null;

	private String receiver_name;
	private String receiver_mobile;
	private String receiver_cardId_no;
	private String receiver_address;
	private String receiver_address_detail;
	private String receiver_zipCode;

	/**
	 * Region ids looked up from the picker's names on a background thread; consigneeAreaId 0 means
	 * no district id is sent.
	 */
	private int consigneeStateId;

	private int consigneeCityId;

	private int consigneeAreaId;

	/**
	 * Paths of the re-compressed JPEG files written by uploadPic and attached by uploadHandle.
	 */
	private String compressFrontPath;

	private String compressBackPath;

	/**
	 * Serves both as the uploadType passed to uploadPic and as the Message.what that uploadHandle
	 * switches on.
	 */
	private static final int message_front = 1;
	private static final int message_back = 2;

	protected IDCardVo idCard;

	/**
	 * Number of delivery requests finished in the current round; getDelivery compares it with
	 * total.
	 */
	private int sum;

	/**
	 * 根据仓库分离出订单
	 */
	private List<ReqOrderItemVo> initOrderList() {
		// Walks warehouses in productListMap order, so order i matches warehouseCodes index i.
		// Each booking item becomes one detail of SKU and booked quantity. Example: items A and B
		// in warehouse W1 and C in W2 give two orders, the first holding two details and the
		// second one.
		List<ReqOrderItemVo> orderList = new ArrayList<ReqOrderItemVo>();
		Set<String> warehouseSet = productListMap.keySet();
		Iterator<String> it = warehouseSet.iterator();
		while (it.hasNext()) {
			ReqOrderItemVo order = new ReqOrderItemVo();
			String warehouseCode = it.next();
			order.setWhCode(warehouseCode);
			// A warehouse whose delivery list did not load has no entry in mDeleveryMap. It is sent
			// without a delivery code, and the server's refusal names it.
			order.setDpCode(mDeleveryMap.containsKey(warehouseCode) ? mDeleveryMap.get(warehouseCode).getCode() : null);

			List<ReqOrderDetailVo> orderDetails = new ArrayList<ReqOrderDetailVo>();
			for (BookingItemVo bookingItemVo : productListMap
					.get(warehouseCode)) {
				ReqOrderDetailVo orderDetail = new ReqOrderDetailVo(
						bookingItemVo.getProduct().getSku(),
						bookingItemVo.getBookingQuantity());
				orderDetails.add(orderDetail);
			}
			order.setItemList(orderDetails);
			orderList.add(order);
		}
		return orderList;
	}

	/**
	 * 检测收货人信息是否准确
	 */
	private boolean checkInputAccurate() {
		// Every field is read and trimmed first, so the request builder later sends these trimmed
		// values. Checks run in order: something booked, required fields, mobile format, ID number
		// rules, then postcode; the first failure shows its toast and returns false.
		boolean result = false;
		receiver_name = et_receiver_name.getText().toString().trim();
		receiver_mobile = et_receiver_phone.getText().toString().trim();
		receiver_cardId_no = et_receiver_idcard.getText().toString().trim();
		receiver_address = et_receiver_address.getText().toString().trim();
		receiver_address_detail = et_receiver_address_detail.getText()
				.toString().trim();
		receiver_zipCode = et_receiver_zipcode.getText().toString().trim();

		// An empty productListMap means nothing is booked; this is checked before any receiver
		// field.
		if (productListMap.size() == 0) {
			toast = UIUtil.showToast(this, R.string.errorinfo_unbooking_hint);
		} else if (TextUtils.isEmpty(receiver_name)
				|| TextUtils.isEmpty(receiver_mobile)
				|| TextUtils.isEmpty(receiver_address)
				|| TextUtils.isEmpty(receiver_address_detail)) {

			UIUtil.showToast(this, R.string.errorinfo_uncomplent_hint);
		} else if (!MatcherUtil.isMobileNO(receiver_mobile)) {
			UIUtil.showToast(this, R.string.errorinfo_mobile);
		} else {
			// With needIdCard 1 the number must be non-empty and IDCardValidate must return an
			// empty error text, and both photos must already be uploaded. If IDCardValidate throws
			// ParseException, errorInfo stays null and the number is accepted.
			if (needIdCard == 1) {
				if (TextUtils.isEmpty(receiver_cardId_no)) {
					UIUtil.showToast(this, R.string.errorinfo_uncomplent_hint);
					return result;
				} else {
					String errorInfo = null;
					try {
						errorInfo = MatcherUtil
								.IDCardValidate(receiver_cardId_no);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						toast = UIUtil.showToast(this, errorInfo);
						return result;
					}
				}
				if (TextUtils.isEmpty(serverFrontPicUrl)
						|| TextUtils.isEmpty(serverBackPicUrl)) {
					toast = UIUtil.showToast(this,
							R.string.errorinfo_unupload_hint);
					return result;
				}

			}
			// needIdCard 2 repeats the number checks but asks for no photos.
			if (needIdCard == 2) {
				if (TextUtils.isEmpty(receiver_cardId_no)) {
					toast = UIUtil.showToast(this,
							R.string.errorinfo_uncomplent_hint);
					return result;
				} else {
					String errorInfo = null;
					try {
						errorInfo = MatcherUtil
								.IDCardValidate(receiver_cardId_no);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						toast = UIUtil.showToast(this, errorInfo);
						return result;
					}
				}
			}
			if (needPostcode == 1) {
				if (TextUtils.isEmpty(receiver_zipCode)) {
					toast = UIUtil.showToast(this,
							R.string.errorinfo_uncomplent_hint);
					return result;
				} else if (!MatcherUtil.isPost(receiver_zipCode)) {
					toast = UIUtil.showToast(this, R.string.errorinfo_zipcode);
					return result;
				}
			}
			// Reached only when every check that applies has passed.
			result = true;
		}
		return result;
	}

	/**
	 * 提交订单操作
	 */
	private void sumbitOrders() {
		// Validation also fills the receiver_* fields that initOrderSumbitRequestParams reads, so
		// it has to run before the request is built.
		if (checkInputAccurate()) {
			orderList = initOrderList();
			BaseRequestParams requestParams = initOrderSumbitRequestParams();
			HttpUtil.post(this, "https://mobile-seller.shop.example/order/batchAdd", null, requestParams,
					new BaseTextHttpResponseHandler(this) {
						@Override
						public void onStart() {
							super.onStart();
							// Submit stays disabled from onStart until onFinish, so further taps
							// send no second batch while one is in flight.
							bt_order_submit.setEnabled(false);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							super.onSuccess(statusCode, headers,
									responseString);
							// Only RESPONSE_SUCCEED with a parsed ResOrderVo opens the pay center
							// and closes this screen. Any other outcome leaves the form filled in.
							switch (responseCode) {
							case PPGConstant.RESPONSE_SUCCEED:
								ResOrderVo resOrderVo = JSonUtils.readValue(
										responseString, ResOrderVo.class);
								if (resOrderVo != null) {
									// The pay center is started by action name with the parsed
									// response as an extra, and finish() closes this form so going
									// back does not return to it.
									Intent intent = new Intent(
											"Action_Pay_Center");
									intent.putExtra("resOrderVo", resOrderVo);
									startActivity(intent);
									Log.d("ppg", resOrderVo.toString());
									finish();
								}
								break;
							default:
								break;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							bt_order_submit.setEnabled(true);
						}
					});
		}
	}

	@Override
	public void findViewById() {
		// Binds the views, then sets up both progress buttons the same way: progress hidden and
		// the upload icon shown until an upload starts.
		setHeaderTitle(R.string.add_order);
		lv_add_product = (CustomListView) findViewById(R.id.lv_add_product);
		bt_upload_front = (SquareProgressBar) findViewById(R.id.bt_upload_front);
		bt_upload_back = (SquareProgressBar) findViewById(R.id.bt_upload_back);
		bt_order_submit = (Button) findViewById(R.id.bt_order_submit);
		bt_add_product = (Button) findViewById(R.id.bt_add_product);

		view_upload_idCard = findViewById(R.id.view_upload_idCard);

		et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
		et_receiver_phone = (EditText) findViewById(R.id.et_receiver_phone);
		et_receiver_idcard = (EditText) findViewById(R.id.et_receiver_idcard);
		et_receiver_address = (EditText) findViewById(R.id.et_receiver_address);
		et_receiver_address_detail = (EditText) findViewById(R.id.et_receiver_address_detail);
		et_receiver_zipcode = (EditText) findViewById(R.id.et_receiver_address_zipcode);

		// 进度条控件初始化
		PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, 30, true);
		// One centered PercentStyle object is shared by both progress bars.
		bt_upload_front.setColor("#23bac5");
		bt_upload_front.setProgress(0);
		bt_upload_front.setWidth(2);
		bt_upload_front.setOpacity(false);
		bt_upload_front.showProgress(false);
		bt_upload_front.setPercentStyle(percentStyle);
		bt_upload_front.setImage(R.drawable.icon_upload);
		bt_upload_front.setImageScaleType(ImageView.ScaleType.FIT_XY);

		bt_upload_back.setColor("#23bac5");
		bt_upload_back.setProgress(0);
		bt_upload_back.setWidth(2);
		bt_upload_back.setOpacity(false);
		bt_upload_back.showProgress(false);
		bt_upload_back.setPercentStyle(percentStyle);
		bt_upload_back.setImage(R.drawable.icon_upload);
		bt_upload_back.setImageScaleType(ImageView.ScaleType.FIT_XY);
		// 地址弹出菜单
		pw_address = new AddressPopupWindow(this);
		// Both popups are created once here and dismissed and released in onDestroy.
		pw_add_product = new AddProductPopupWindow(this);
	}

	private BaseRequestParams initOrderSumbitRequestParams() {
		// Builds a flat form: receiver fields first, then the orders under indexed keys that the
		// server reads as nested lists.
		BaseRequestParams baseRequestParams = new BaseRequestParams();
		baseRequestParams.put("consigneeName", receiver_name);
		baseRequestParams.put("mobile", receiver_mobile);
		// The ID number is sent for both 1 and 2; the photo paths only for 1.
		if (needIdCard == 2) {
			baseRequestParams.put("idCard.no", receiver_cardId_no);
		}
		if (needIdCard == 1) {
			baseRequestParams.put("idCard.no", receiver_cardId_no);
			baseRequestParams.put("idCard.frontPic", serverFrontPicUrl);
			baseRequestParams.put("idCard.backPic", serverBackPicUrl);
		}
		baseRequestParams.put("consigneePostCode", receiver_zipCode);

		baseRequestParams.put("consigneeStateId", consigneeStateId);
		baseRequestParams.put("consigneeCityId", consigneeCityId);
		// An area id of 0, from no matched district or one of the listed cities, leaves the
		// district key out of the request.
		if (consigneeAreaId != 0) {
			baseRequestParams.put("consigneeAreaId", consigneeAreaId);
		}
		baseRequestParams.put("consigneeAddress", receiver_address_detail);

		// Keys are indexed by order, then by item. Example: for two warehouses where the first
		// holds two items, that first order's second item is sent as orderList[0].itemList[1].sku
		// and orderList[0].itemList[1].quantity.
		for (int i = 0; i < orderList.size(); i++) {
			baseRequestParams.put("orderList[" + i + "].whCode", orderList
					.get(i).getWhCode());
			baseRequestParams.put("orderList[" + i + "].delivery.code",
					orderList.get(i).getDpCode());
			for (int j = 0; j < orderList.get(i).getItemList().size(); j++) {
				baseRequestParams.put("orderList[" + i + "].itemList[" + j
						+ "].sku", orderList.get(i).getItemList().get(j)
						.getSku());
				baseRequestParams.put("orderList[" + i + "].itemList[" + j
						+ "].quantity", orderList.get(i).getItemList().get(j)
						.getQuantity());
			}
		}
		return baseRequestParams;
	}

	@Override
	public void inflateLayout() {
		setContentView(mainInflater.inflate(R.layout.activity_add_order, null));
	}

	@Override
	public void setListener() {
		// The adapter is attached before generateOrder reads the launching intent, so the products
		// passed to this screen form the first booking.
		productPurchasedAdapter = new ProductPurchasedAdapter(this);
		lv_add_product.setAdapter(productPurchasedAdapter);
		generateOrder(getIntent());

		bt_add_product.setOnClickListener(onClickListener);
		et_receiver_address.setOnFocusChangeListener(onFocusChangeListener);
		// Lifting a finger on the address field opens the picker; returning false lets the field
		// handle the touch as well.
		et_receiver_address.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (pw_address != null) {
						pw_address.showAtLocation(
								(View) findViewById(R.id.main_container),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						pw_address.backgroundAlpha(0.5f);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		pw_address
				.setAddressConfirmedListener(new AddressPopupWindow.AddressConfirmedListener() {

					@Override
					public void onAddressConfirmed(
							final String currentProviceName,
							final String currentCityName,
							final String currentDistrictName) {
						// The name-to-id lookup walks provinces, then cities, then districts on a
						// worker thread, searching each level only inside the matched parent. A
						// name with no match leaves the earlier state or city id unchanged.
						new Thread() {
							public void run() {
								// No district id is kept from an earlier pick.
								consigneeAreaId = 0;
								for (int i = 0; i < MyAppliaction.provinceList
										.size(); i++) {
									if (currentProviceName
											.equals(MyAppliaction.provinceList
													.get(i).getName())) {
										consigneeStateId = MyAppliaction.provinceList
												.get(i).getProvinceId();
										for (int j = 0; j < MyAppliaction.provinceList
												.get(i).getCity().size(); j++) {
											if (currentCityName
													.equals(MyAppliaction.provinceList
															.get(i).getCity()
															.get(j).getName())) {
												consigneeCityId = MyAppliaction.provinceList
														.get(i).getCity().get(j)
														.getCityId();
												for (int k = 0; k < MyAppliaction.provinceList
														.get(i).getCity().get(j)
														.getDistrict().size(); k++) {
													if (currentDistrictName
															.equals(MyAppliaction.provinceList
																	.get(i)
																	.getCity()
																	.get(j)
																	.getDistrict()
																	.get(k)
																	.getName())) {
														consigneeAreaId = MyAppliaction.provinceList
																.get(i)
																.getCity()
																.get(j)
																.getDistrict()
																.get(k)
																.getDistrictId();
													}
												}
											}
										}
									}
								}
								// For these four city names the district id is forced back to 0,
								// so no district id is sent for them.
								if (currentCityName.equals("石河子市")
										|| currentCityName.equals("阿拉尔市")
										|| currentCityName.equals("图木舒克市")
										|| currentCityName.equals("五家渠市")) {
									consigneeAreaId = 0;
								}
								Log.d("ppg", "省市区：" + consigneeStateId + ";"
										+ consigneeCityId + ";"
										+ consigneeAreaId);
							};
						}.start();

						// The address text is set at once, without waiting for the ids. When
						// province and city names are equal, the name is not repeated: names P, P
						// and D give the text PD.
						receiver_address = currentProviceName + currentCityName
								+ currentDistrictName;
						if (currentCityName.equals(currentProviceName)) {
							receiver_address = currentCityName
									+ currentDistrictName;
						}
						et_receiver_address.setText(receiver_address);
					}
				});
		pw_add_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both product sources are started with request code ADD_PRODUCT, so
				// onActivityResult merges whatever they return; the popup is dismissed after any
				// tap.
				Intent intent = new Intent();
				intent.putExtra("ADD_PRODUCT", PPGConstant.ADD_PRODUCT);
				switch (v.getId()) {
				case R.id.bt_from_my_attention:
					intent.setAction("Action_My_Attention");
					startActivityForResult(intent, PPGConstant.ADD_PRODUCT);
					break;
				case R.id.bt_from_purchased_cart:
					intent.setAction("Action_Products_Purchased");
					startActivityForResult(intent, PPGConstant.ADD_PRODUCT);
					break;
				default:
					break;
				}
				pw_add_product.dismiss();
			}
		});
		bt_upload_front.setOnClickListener(onClickListener);
		bt_upload_back.setOnClickListener(onClickListener);
		bt_order_submit.setOnClickListener(onClickListener);
	}

	@Override
	public void getDataFromServer() {
		// Each delivery response adds one to sum, and the batch counts as finished when sum equals
		// total, the number of warehouses, in whatever order the responses arrive.
		int total = 0;
		for (int i = 0; i < warehouseCodes.size(); i++) {
			total++;
		}
		// Each warehouse gets its own request; with no warehouses nothing is sent and the list is
		// not refreshed.
		for (int i = 0; i < warehouseCodes.size(); i++) {
			getDelivery(i, total);
		}
	}

	private void getDelivery(final int i, final int total) {
		// Delivery options are requested for the warehouse at index i, with the consignee country
		// fixed to CN.
		BaseRequestParams requestParams = new BaseRequestParams();
		requestParams.put("consigneeCountry", "CN");
		requestParams.put("whCode", warehouseCodes.get(i));
		HttpUtil.get(this, "https://mobile-seller.shop.example/delivery/list", null, requestParams,
				new BaseTextHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// A refused answer stores nothing, but onFinish still counts it.
						if (responseCode != PPGConstant.RESPONSE_SUCCEED) {
							return;
						}
						DeliveryVo deliveryVo = JSonUtils.readValue(
								responseString, DeliveryVo.class);
						if (deliveryVo != null) {
							mDeleveryListMap.put(warehouseCodes.get(i),
									deliveryVo);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Every answer counts, a refused or failed one too, so the groups show once
						// all warehouses have answered. sum is reset to 0 only in generateOrder, so
						// every round of getDataFromServer must follow a generateOrder call.
						sum++;
						// When all responses are in, message 120 refreshes the list. Every
						// warehouse that has a stored response then posts a one-entry map of its
						// first option, or of an empty DeliveryItemVo when its list is empty, for
						// onEventMainThread.
						if (total == sum) {
							handler.sendEmptyMessage(120);
							Set<String> keySet = mDeleveryListMap.keySet();
							for (String warehouseCode : keySet) {
								DeliveryItemVo vo;
								if (mDeleveryListMap.get(warehouseCode)
										.getDataList().size() == 0) {
									vo = new DeliveryItemVo();
								} else {
									vo = mDeleveryListMap.get(warehouseCode)
											.getDataList().get(0);
								}
								Map<String, DeliveryItemVo> deliveryMap = new HashMap<String, DeliveryItemVo>();
								deliveryMap.put(warehouseCode, vo);
								EventBus.getDefault().post(deliveryMap);
							}
						}
					}
				});
	}

	/**
	 * Created on the main thread, so it refreshes the adapter there with the warehouse order, the
	 * grouped items and the delivery lists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 120:
				productPurchasedAdapter.addData(warehouseCodes, productListMap,
						mDeleveryListMap);
				break;

			default:
				break;
			}
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.et_receiver_address:
				if (hasFocus) {
					if (pw_address != null) {
						// The soft keyboard is hidden so only the address picker shows when the
						// field gains focus.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								et_receiver_address.getWindowToken(), 0);
						pw_address.showAtLocation(
								(View) findViewById(R.id.main_container),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						pw_address.backgroundAlpha(0.5f);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_add_product:
				if (pw_add_product != null) {
					pw_add_product.showAtLocation(
							(View) findViewById(R.id.main_container),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, 0);
					pw_add_product.backgroundAlpha(0.5f);
				}
				break;
			case R.id.bt_upload_front:
				Intent intentFront = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 从相册选取图片，结果在onActivityResult中处理
				startActivityForResult(intentFront, PPGConstant.UPLOAD_FRONT);
				break;
			case R.id.bt_upload_back:
				Intent intentBack = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 从相册选取图片，结果在onActivityResult中处理
				startActivityForResult(intentBack, PPGConstant.UPLOAD_BACK);
				break;
			case R.id.bt_order_submit:
				sumbitOrders();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PPGConstant.UPLOAD_FRONT:
			// A cancelled pick changes nothing; a result without a URI shows a failure toast.
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					frontPicPath = getRealPathFromURI(uri);
					uploadPic(message_front, frontPicPath);
				} else {
					toast = UIUtil.showToast(this, "从相册获取图片失败");
				}
			}
			break;
		case PPGConstant.UPLOAD_BACK:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					backPicPath = getRealPathFromURI(uri);
					Log.d("ppg", "身份证反面path: " + backPicPath);
					uploadPic(message_back, backPicPath);
				} else {
					toast = UIUtil.showToast(this, "从相册获取图片失败");
				}
			}
			break;
		// Returned products are merged and regrouped, and deliveries are fetched again for every
		// warehouse, because generateOrder has just reset sum and rebuilt warehouseCodes.
		case PPGConstant.ADD_PRODUCT:
			if (data != null) {
				generateOrder(data);
				getDataFromServer();
			}
			break;
		default:
			break;
		}
	}

	private void uploadPic(final int uploadType, final String localPicPath) {
		new Thread() {
			public void run() {
				Message message;
				try {

					// The image is decoded down-sampled, written again as JPEG at quality 60 under
					// the app picture folder with the original file name, and then decoded from
					// that file for the thumbnail. On any exception no upload message is sent, and
					// the upload failure is shown instead.
					Bitmap orginalBitmap = getSmallBitmap(localPicPath);
					File file = new File(((MyAppliaction) getApplication())
							.getPPGPicPath()
							+ "/"
							+ new File(localPicPath).getName());
					Log.d("ppg", "压缩后的图片路径：" + file.getAbsolutePath());
					FileOutputStream fileOutputStream;
					fileOutputStream = new FileOutputStream(file);
					if (orginalBitmap.compress(Bitmap.CompressFormat.JPEG, 60,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
					fileOutputStream.close();
					// Any uploadType other than message_front is stored as the back path,
					// and uploadHandle reads these paths when the message arrives.
					if (uploadType == message_front) {
						compressFrontPath = file.getAbsolutePath();
					} else {
						compressBackPath = file.getAbsolutePath();
					}
					// The thumbnail is decoded from the written file, so it shows the compressed
					// image that is uploaded.
					Bitmap compressBitmap = BitmapFactory.decodeFile(file
							.getAbsolutePath());
					message = new Message();
					message.what = uploadType;
					Bundle bundle = new Bundle();
					bundle.putParcelable("bitmap", compressBitmap);
					message.setData(bundle);
					uploadHandle.sendMessage(message);
				} catch (Exception e1) {
					e1.printStackTrace();
					// The failure toast is posted to the UI thread because this code runs on the
					// worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							toast = UIUtil.showToast(AddOrderActivity.this, R.string.error_upload);
						}
					});
				}
			};
		}.start();
	}

	/**
	 * 根据当前图片返回图片实际所在路径
	 */
	private String getRealPathFromURI(Uri contentUri) {
		// Reads the MediaStore DATA column of the first row; any exception, such as a null cursor
		// or no rows, falls back to the URI's own path.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = this.managedQuery(contentUri, proj, null, null,
					null);
			cursor.moveToFirst();
			res = cursor.getString(0);
		} catch (Exception ex) {
			res = contentUri.getPath();
		}
		return res;
	}

	private void generateOrder(Intent intent) {
		// Each call clears warehouseCodes and resets sum, then merges the intent's products into
		// bookingItems and regroups all of them. An intent without "products" leaves
		// warehouseCodes empty, so the next delivery round sends nothing.
		warehouseCodes.clear();
		sum = 0;
		if (intent.getSerializableExtra("products") != null) {
			List<BookingItemVo> fromIntentData = (List<BookingItemVo>) intent
					.getSerializableExtra("products");
			addToProductList(fromIntentData);
			groupByWarehouse(bookingItems);
			Set<String> keySet = productListMap.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				warehouseCodes.add(it.next());
			}
		}
	}

	private void addToProductList(List<BookingItemVo> fromIntentData) {
		// Items that contains and indexOf find in bookingItems are merged by adding quantities to
		// the stored item: a stored quantity of 2 plus an incoming 3 becomes 5.
		for (int i = 0; i < fromIntentData.size(); i++) {
			if (bookingItems.contains(fromIntentData.get(i))) {
				BookingItemVo origalBookingItem = bookingItems.get(bookingItems
						.indexOf(fromIntentData.get(i)));
				int bookedQuantity = origalBookingItem.getBookingQuantity();
				origalBookingItem.setBookingQuantity(bookedQuantity
						+ fromIntentData.get(i).getBookingQuantity());
			} else {
				bookingItems.add(fromIntentData.get(i));
			}
		}
	}

	private void groupByWarehouse(List<BookingItemVo> bookingItems) {
		// Rebuilt from scratch on every call; the LinkedHashMap keeps warehouses in the order
		// their first item appears.
		productListMap.clear();
		for (BookingItemVo bookingItemVo : bookingItems) {
			String key = bookingItemVo.getProduct().getWarehouse().getCode();
			if (!productListMap.containsKey(key)) {
				List<BookingItemVo> productList = new ArrayList<BookingItemVo>();
				productList.add(bookingItemVo);
				productListMap.put(key, productList);
			} else {
				productListMap.get(key).add(bookingItemVo);
			}
		}
	}

	private Handler uploadHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs on the main thread; the bitmap carried in the message is shown only after the
			// upload succeeds.
			Bitmap bitmapUpload = msg.getData().getParcelable("bitmap");
			BaseRequestParams requestParams = new BaseRequestParams();
			requestParams.put("businessType", "ID_CARD");
			switch (msg.what) {
			case message_front:
				try {
					requestParams.put("file", new File(compressFrontPath),
							"image/jpeg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				HttpUtil.post(AddOrderActivity.this,
						"https://mobile-seller.shop.example/file/batchUpload", null,
						requestParams, new TextHttpResponseHandler("UTF-8") {
							@Override
							public void onStart() {
								super.onStart();
								bt_upload_front.setOpacity(true);
								bt_upload_front.showProgress(true);
							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {
								super.onProgress(bytesWritten, totalSize);
								// Progress is the written share in percent, capped at 100: 512 of
								// 1024 bytes gives 50.0.
								bt_upload_front
										.setProgress(100 * (double) bytesWritten
												/ totalSize > 100 ? 100
												: 100 * (double) bytesWritten
														/ totalSize);
							}

							// A parsed success with files keeps the first file's relative path and
							// shows the thumbnail. A success with no files joins responseMsgList
							// into one toast, one line per message. RESPONSE_FAILED shows the
							// upload error, and an unparsed response shows nothing.
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								Log.d("ppg", "json响应:" + responseString);
								PicUrlVo picUrlVo = JSonUtils.readValue(
										responseString, PicUrlVo.class);
								if (picUrlVo != null) {
									if (picUrlVo.getResponseCode() == PPGConstant.RESPONSE_SUCCEED) {
										if (picUrlVo.getFileList() == null
												|| picUrlVo.getFileList()
														.size() == 0) {
											StringBuffer stringBuffer = new StringBuffer();
											List<String> responseMsgList = picUrlVo
													.getResponseMsgList();
											for (String str : responseMsgList) {
												stringBuffer.append(str + "\n");
											}
											toast = UIUtil.showToast(
													AddOrderActivity.this,
													stringBuffer.toString());
											return;
										} else {
											String relativePath = picUrlVo
													.getFileList().get(0)
													.getRelativePath();
											serverFrontPicUrl = relativePath;
											bt_upload_front
													.setImageBitmap(bitmapUpload);
											toast = UIUtil
													.showToast(
															AddOrderActivity.this,
															R.string.success_upload);
										}
									} else if (picUrlVo.getResponseCode() == PPGConstant.RESPONSE_FAILED) {
										toast = UIUtil
												.showToast(
														AddOrderActivity.this,
														R.string.error_upload);
									}
								}

							}

							// An HTTP or network failure leaves serverFrontPicUrl as it was.
							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								toast = UIUtil.showToast(AddOrderActivity.this,
										R.string.error_upload);
								Log.d("ppg", "状态码：" + statusCode);
							}

							// After success or failure the bar is set to 100 and the progress
							// overlay is hidden again.
							@Override
							public void onFinish() {
								super.onFinish();
								bt_upload_front.setProgress(100);
								bt_upload_front.setOpacity(false);
								bt_upload_front.showProgress(false);
							}
						});
				break;
			// Mirrors the front case, but fills serverBackPicUrl and updates bt_upload_back.
			case message_back:
				try {
					requestParams.put("file", new File(compressBackPath),
							"image/jpeg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				HttpUtil.post(AddOrderActivity.this,
						"https://mobile-seller.shop.example/file/batchUpload", null,
						requestParams, new TextHttpResponseHandler("UTF-8") {

							@Override
							public void onStart() {
								super.onStart();
								bt_upload_back.setOpacity(true);
								bt_upload_back.showProgress(true);
							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {
								super.onProgress(bytesWritten, totalSize);
								bt_upload_back
										.setProgress(100 * (double) bytesWritten
												/ totalSize > 100 ? 100
												: 100 * (double) bytesWritten
														/ totalSize);
								Log.d("ppg", "进度:"
										+ (100 * (double) bytesWritten / totalSize));
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								Log.d("ppg", "json响应:" + responseString);
								PicUrlVo picUrlVo = JSonUtils.readValue(
										responseString, PicUrlVo.class);
								if (picUrlVo != null) {
									if (picUrlVo.getResponseCode() == PPGConstant.RESPONSE_SUCCEED) {
										if (picUrlVo.getFileList() == null
												|| picUrlVo.getFileList()
														.size() == 0) {
											StringBuffer stringBuffer = new StringBuffer();
											List<String> responseMsgList = picUrlVo
													.getResponseMsgList();
											for (String str : responseMsgList) {
												stringBuffer.append(str + "\n");
											}
											toast = UIUtil.showToast(
													AddOrderActivity.this,
													stringBuffer.toString());
											return;
										} else {
											String relativePath = picUrlVo
													.getFileList().get(0)
													.getRelativePath();
											serverBackPicUrl = relativePath;
											bt_upload_back
													.setImageBitmap(bitmapUpload);
											toast = UIUtil
													.showToast(
															AddOrderActivity.this,
															R.string.success_upload);
										}
									} else if (picUrlVo.getResponseCode() == PPGConstant.RESPONSE_FAILED) {
										toast = UIUtil
												.showToast(
														AddOrderActivity.this,
														R.string.error_upload);
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								toast = UIUtil.showToast(AddOrderActivity.this,
										R.string.error_upload);
								Log.d("ppg", "状态码：" + statusCode);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								bt_upload_back.setProgress(100);
								bt_upload_back.setOpacity(false);
								bt_upload_back.showProgress(false);
							}
						});
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Merges each one-entry map posted by getDelivery, then concatenates the flags of all
	 * warehouses. A 1 anywhere takes priority over a 2: flags 2 and 1 give a string containing 1,
	 * so needIdCard becomes 1 and both ID views show.
	 */
	public void onEventMainThread(Map<String, DeliveryItemVo> deliveryMap) {
		mDeleveryMap.putAll(deliveryMap);
		Log.d("ppg", "map大小" + mDeleveryMap.size());
		Set<Map.Entry<String, DeliveryItemVo>> setEntry = mDeleveryMap.entrySet();
		StringBuffer needIdCardStr = new StringBuffer();
		StringBuffer needPostCodeStr = new StringBuffer();
		for (Map.Entry<String, DeliveryItemVo> entry : setEntry) {
			DeliveryItemVo delivery = entry.getValue();
			needIdCardStr.append(delivery.getNeedIdCard());
			needPostCodeStr.append(delivery.getNeedPostCode());
		}
		System.out.println(needIdCardStr.toString() + "\n"
				+ needPostCodeStr.toString());
		// 判定是否需要上传身份证
		if (needIdCardStr.toString().contains("1")) {
			needIdCard = 1;
			view_upload_idCard.setVisibility(View.VISIBLE);
			et_receiver_idcard.setVisibility(View.VISIBLE);
		} else if (needIdCardStr.toString().contains("2")) {
			needIdCard = 2;
			et_receiver_idcard.setVisibility(View.VISIBLE);
			view_upload_idCard.setVisibility(View.GONE);
		} else {
			needIdCard = 0;
			view_upload_idCard.setVisibility(View.GONE);
			et_receiver_idcard.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops a warehouse from all four collections; removeAll takes the items of that warehouse's
	 * group out of bookingItems, so a later groupByWarehouse does not bring them back.
	 */
	public void onEventMainThread(String warehouseCode) {
		mDeleveryMap.remove(warehouseCode);
		bookingItems.removeAll(productListMap.remove(warehouseCode));
		warehouseCodes.remove(warehouseCode);
		mDeleveryListMap.remove(warehouseCode);
	}

	/**
	 * Releases the collections and dismisses both popups so they do not stay attached after the
	 * screen closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bookingItems = null;
		productListMap = null;
		warehouseCodes = null;
		mDeleveryListMap = null;
		mDeleveryListMap = null;
		if (pw_add_product != null) {
			pw_add_product.dismiss();
			pw_add_product = null;
		}
		if (pw_address != null) {
			pw_address.dismiss();
			pw_address = null;
		}
	}

	/**
	 * Decodes twice: the first pass reads only the bounds, and the second decodes with a sample
	 * size chosen for a 720 by 1280 target.
	 */
	public static Bitmap getSmallBitmap(String filePath) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 720, 1280);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// An image within both limits keeps a sample size of 1 and is decoded at full size.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller rounded ratio is used. Example: 3000 wide and 4000 high gives a height
			// ratio of round(3.125) = 3 and a width ratio of round(4.17) = 4, so the sample size
			// is 3.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}
}
