/*
 * Shows a popup on the product detail screen that lets the user pick one product item by its
 * properties and its warehouse, then adds that item and warehouse pair to favorites through an
 * HTTP request. The constructor wires the buttons. createDynamicView then reads the items of the
 * host ProductDetailActivity and builds one row of radio buttons per property name, plus a
 * warehouse row. While doing so it fills lookup maps keyed by value and by sku + colon + warehouse
 * code. Radio clicks go through RadioClickListener and disableView, which keep enabled only the
 * buttons that occur together with the clicked value in some item, and setChecked refreshes the
 * price once the checked tags match a whole item. The confirm button resolves the selection with
 * getSelectedSku and sends it with getDataFromServer, and success shows a dialog that can finish
 * the host activity.
 */
package com.obvelix.ppg.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.activity.ProductDetailActivity;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.ProductDetailVo;
import com.obvelix.ppg.entity.ProductItemPropertyVo;
import com.obvelix.ppg.entity.ProductItemVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.entity.ProductWarehousePropertyVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.FormatUtil;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.StringUtils;
import com.obvelix.ppg.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class AttentionPopupWindow extends PopupWindow {
	private View mMenuView;
	private Activity context;
	private Button btnContinurePick/*继续挑选*/,btnClose/*关闭按钮*/,btnSure/*确定*/;
	private ImageView iv_prod_detail_pic; 
	private TextView tv_prod_detai_price;  
	
	

	private LinearLayout container;
	/**
	 * Every RadioButton under container, gathered lazily by getAllChildViews on first need; the
	 * first need comes after createDynamicView has added all buttons, and buttons added after that
	 * would be missing from the list.
	 */
	private List<RadioButton> radioButtonList;
	private RadioClickListener radioClickListener;
	/**
	 * Both maps are keyed by sku + colon + warehouse code: one holds the item's default image URL,
	 * the other its formatted price for that warehouse.
	 */
	private Map<String, String> skuDefaultImageMap/*图片url*/, warehousePriceMap/*商品编码:仓库码对应的价格*/; 
	 
	/**
	 * Maps each property value or warehouse code to every value, sku and warehouse code that
	 * occurs together with it in at least one item; RadioClickListener uses it to decide which
	 * buttons stay enabled.
	 */
	private Map<String, Set<String>> viewStatusMap;// skuPropertyMap和skuWarehouseMap合并
	/**
	 * Maps sku + colon + warehouse code to the exact set of tags that identifies that pair when
	 * checked (the warehouse code plus the item's property values); getSelectedSku matches the
	 * checked tags against it.
	 */
	private Map<String, Set<String>> isSelectedMap;// 保存点击状态
	/**
	 * Separator from R.string.symbol_colon, loaded in createDynamicView; the map keys and the
	 * split in getDataFromServer rely on it being set first.
	 */
	private String colon;

	/**
	 * createRadioButton reads radioClickListener, so this must run before createDynamicView, or
	 * the radio buttons get no click listener.
	 */
	public void setOnClickListener(android.view.View.OnClickListener onClickListener){
		btnSure.setOnClickListener(onClickListener);
		btnContinurePick.setOnClickListener(onClickListener);
		radioClickListener=new RadioClickListener();//设置监听器
	}
	
	
	/**弹出窗口
	 * @param context
	 */
	public AttentionPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_product_attenction, null);
		
		this.context = context;
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popWindow_animation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// Consumes every touch on the root view; only an ACTION_UP above the top edge of
		// lv_attention_product dismisses the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.lv_attention_product)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		// Restores full window alpha on dismissal; backgroundAlpha also adds FLAG_DIM_BEHIND each
		// time it runs.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				
			}
		});
		
		//继续挑选
		btnContinurePick=(Button)mMenuView.findViewById(R.id.btn_continue_pick);
		//关闭按钮
		btnClose=(Button)mMenuView.findViewById(R.id.btn_close);
		//确定
		btnSure=(Button)mMenuView.findViewById(R.id.btn_sure_attention);
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		// Must be found before createDynamicView, which adds all property rows to it.
		container = (LinearLayout) mMenuView.findViewById(R.id.propertiesArea);
		
		final Activity currentActivity=context;
		// The continue button closes the popup and finishes the host activity; the confirm button
		// needs a selection matching one sku and warehouse pair, else it shows a toast and sends
		// nothing.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_continue_pick://继续挑选
						dismiss(); 
						currentActivity.finish();
						break;
					case R.id.btn_sure_attention://确定
						String skuWhcode =getSelectedSku();
						if(StringUtils.isEmpty(skuWhcode)){
							UIUtil.showToast(currentActivity, "请选择您要的商品信息！");
							return;
						}
						getDataFromServer(skuWhcode);
					    break;
				}
			}
		});
		
		// Runs last, so the views, container and radioClickListener it uses are already set.
		createDynamicView();
	}

	/**
	 * Expects a key from getSelectedSku; split treats colon as a regular expression, and any
	 * result other than exactly two parts is logged and ignored, so a sku or code containing the
	 * separator is never sent.
	 */
	public void getDataFromServer(String skuWhcode) {
		 String[] arr= skuWhcode.split(colon);
		 if(arr==null || arr.length!=2){
			 Log.i("ppg",skuWhcode);
			 //不处理
			 return;
		 }
		BaseRequestParams requestParams = new BaseRequestParams();
		requestParams.put("sku",arr[0]);// 货号
		requestParams.put("warehouseCode",arr[1]);// 仓库码
		// Sends sku and warehouseCode as a GET; only a responseCode equal to
		// PPGConstant.RESPONSE_SUCCEED, read after the base handler's onSuccess, opens the success
		// dialog, while a request failure shows a toast.
		HttpUtil.get(context, "https://mobile-seller.example/product/favorite/add", requestParams, new BaseTextHttpResponseHandler(context) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				 
		        if(responseCode==PPGConstant.RESPONSE_SUCCEED){//关注成功
		        	AttentionPopupWindow.this.showDialog(AttentionPopupWindow.this.context);
		        }
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				UIUtil.showToast(AttentionPopupWindow.this.context, "关注失败！");
			}

		});
	}
	
	//设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the host activity's whole window, not the popup; 1f restores full opacity.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().setAttributes(lp);
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	
 

	/**
	 * Requires the host to be a ProductDetailActivity, since the casts below throw otherwise.
	 */
	private void createDynamicView() {
		colon = context.getResources().getString(R.string.symbol_colon);
		String whTitle = context.getResources().getString(R.string.shipping_origin);
		//获取商品详情
		ProductDetailVo productDetailVo = ((ProductDetailActivity)context).getProductDetailVo();
		
		showPageViewValue(productDetailVo, ((ProductDetailActivity)context).getTxtProductPrice().getText());
		
		List<ProductItemVo> itemList = productDetailVo.getItemList(); 

		// 没有商品项时没有可选的属性，也不设置默认选中
		if (itemList == null || itemList.isEmpty()) {
			return;
		}

		// Local maps for this call: propertyMap gives the RadioGroup for each group name, and
		// isRepeatMap the labels already shown in it, so addView makes one row per name and one
		// button per distinct label.
		Map<String, RadioGroup> propertyMap = new HashMap<String, RadioGroup>();// 属性名称、RadioGroup，如key："颜色"
																				// value：红色，黑色

		Map<String, Set<String>> isRepeatMap = new HashMap<String, Set<String>>();// 属性名称、属性值，key：颜色，value：红色，黑色，混色

		viewStatusMap = new HashMap<String, Set<String>>();

		Map<String, Set<String>> skuPropertyMap = new HashMap<String, Set<String>>();// 商品编码、每个商品编码所有的属性（颜色:value+尺寸value）
		Map<String, Set<String>> skuWarehouseMap = new HashMap<String, Set<String>>(); // 商品编码、每个商品编码所有的仓库码
		warehousePriceMap = new HashMap<String, String>(); // 商品编码:商品仓库码、对应的价格
		skuDefaultImageMap = new HashMap<String, String>(); // 商品编码:商品仓库码、每个商品编码所有的仓库码对应的图片

		// Example: item A {red, small} in warehouses W1 and W2, and item B {black, small} in W1.
		// This yields a colour row with two buttons, a size row with one, and a warehouse row with
		// W1 and W2, plus price keys A/W1, A/W2 and B/W1.
		for (ProductItemVo item : itemList) {

			List<ProductItemPropertyVo> itemPropertyList = item.getItemProperties();
			List<ProductWarehousePropertyVo> warehousePropertyList = item.getWarehouseProperties();

			Set<String> skuPropertySet = new HashSet<String>();
			// Registering the empty set before filling it works because the map holds the same set
			// object that is filled below.
			skuPropertyMap.put(item.getSku(), skuPropertySet);

			Set<String> skuWarehouseSet = new HashSet<String>();
			skuWarehouseMap.put(item.getSku(), skuWarehouseSet);

			// 商品编码下所有的属性
			for (ProductItemPropertyVo itemProperty : itemPropertyList) {
				// Property values serve as both button text and tag, and the property name is not
				// stored in the sku's set, so equal values under different names become one tag.
				skuPropertySet.add(itemProperty.getValue());
				addView(propertyMap, isRepeatMap, itemProperty.getName(), itemProperty.getValue(), itemProperty.getValue());
			}
			// for 仓库属性
			for (ProductWarehousePropertyVo whProperty : warehousePropertyList) {
				skuWarehouseSet.add(whProperty.getWarehouseCode());// 商品编码下所有的仓库码
				// A later entry with the same sku and warehouse code overwrites the earlier price
				// and image.
				warehousePriceMap.put(item.getSku() + colon + whProperty.getWarehouseCode(),
						FormatUtil.formatDouble("" + whProperty.getPrice()));// 商品编码：仓库码---价格
				skuDefaultImageMap.put(item.getSku() + colon + whProperty.getWarehouseCode(), item.getDefaultImage());
				
				// Warehouse buttons show the warehouse name but are tagged with its code, all in
				// the row titled by shipping_origin.
				addView(propertyMap, isRepeatMap, whTitle, whProperty.getWarehouseName(), whProperty.getWarehouseCode());
			}
		}

		// Both calls need the per-sku maps complete, so they run after the loop;
		// setSelectedDefault then reads isSelectedMap.
		saveViewStatus(skuPropertyMap, skuWarehouseMap);
		saveSkuProperties(	skuPropertyMap, skuWarehouseMap);
		
		Log.i("ppg", viewStatusMap.toString());
		
		setSelectedDefault();
	}

	/**设置默认选中的值
	 * 
	 */
	private void setSelectedDefault() {
		// Requires the host's ProductVo to have a non-null warehouse.
		ProductVo productVo =((ProductDetailActivity)context).getProductVo();
		String sku =productVo.getSku();
		String whCode=productVo.getWarehouse().getCode();
		String price=FormatUtil.formatDouble(productVo.getWarehouse().getPrice());
		Set<String> valueSet = null;
		// Without a sku, each price equal to the product's warehouse price replaces valueSet, and
		// the scan stops at a match whose key contains whCode. Example: 12.00 matching A/W2 and
		// B/W1 with whCode W1 stops at B/W1 if reached first, else ends on the last match in
		// HashMap order.
		if(StringUtils.isEmpty(sku)){//默认为空的情况
			Set<Entry<String, String>> set=warehousePriceMap.entrySet();
			for (Iterator<Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
				final Entry<String, String> entry = iterator.next();
				if(entry.getValue().equals(price)){//价格一样
					valueSet=isSelectedMap.get(entry.getKey());
					if(entry.getKey().lastIndexOf(whCode)>-1){//商品+属性+物理仓库码
						break;
					}
				}
			}
		}else{
			valueSet =isSelectedMap.get(sku+colon+whCode);//商品+属性+物理仓库码
		}
		// The fallback takes whichever entry the HashMap iterator yields first, which is
		// unspecified.
		if(valueSet==null){//保证不为空，不影响显示
			valueSet=isSelectedMap.values().iterator().next();
		}
		if (radioButtonList == null) {
			radioButtonList = getAllChildViews(container);
		}

		// Checks each button whose tag is in valueSet; setChecked refreshes the price once the
		// checked set matches a full entry of isSelectedMap.
		if(radioButtonList!=null&&valueSet!=null)
		for (RadioButton view : radioButtonList) {
			if (valueSet.contains(view.getTag())) {
				view.setChecked(true);
				setChecked(view);
			}
		}
	}

	/**显示页面值
	 * @param productDetailVo
	 * @param price 高亮显示的价格
	 */
	private void showPageViewValue(ProductDetailVo productDetailVo,CharSequence price) {
 
		// Shows the product image and name and the host's current price text; setChecked later
		// replaces the price for the selected sku and warehouse.
		iv_prod_detail_pic=(ImageView) mMenuView.findViewById(R.id.iv_prod_detail_pic);
		TextView tv_prod_detail_name=(TextView) mMenuView.findViewById(R.id.tv_prod_detail_name);
		tv_prod_detai_price=(TextView) mMenuView.findViewById(R.id.tv_prod_detai_price); 
		
		ImageLoader.getInstance().displayImage(productDetailVo.getDefaultImage(), iv_prod_detail_pic
				, ((MyAppliaction) context.getApplication()).displayImageOptions);

		tv_prod_detail_name.setText(productDetailVo.getName());
		
		tv_prod_detai_price.setText(price);
	}

	/**
	 * Builds one entry per sku and warehouse code, each holding exactly the tags to check for that
	 * pair. In the earlier example: A/W1 → {W1, red, small}, A/W2 → {W2, red, small}, B/W1 → {W1,
	 * black, small}.
	 */
	private void saveSkuProperties(Map<String, Set<String>> skuPropertyMap, Map<String, Set<String>> skuWarehouseMap) {
		this.isSelectedMap = new HashMap<String, Set<String>>();
		Set<Entry<String, Set<String>>> set = skuWarehouseMap.entrySet(); 
		for (Iterator<Entry<String, Set<String>>> iterator = set.iterator(); iterator.hasNext();) {

			final Entry<String, Set<String>> entry = iterator.next();

			for (String whCode : entry.getValue()) {
				Set<String> valueSet = new HashSet<String>();
				valueSet.add(whCode);
				valueSet.addAll(skuPropertyMap.get(entry.getKey()));
				isSelectedMap.put(entry.getKey() + colon + whCode, valueSet);
			}
		}
	}

	/**
	 * The first loop gives each property value all values, the sku and the warehouse codes of
	 * every item carrying it; the second gives each warehouse code itself, its skus and their
	 * values. In the example, small → {red, black, small, A, B, W1, W2}, black → {black, small, B,
	 * W1}.
	 */
	private void saveViewStatus(Map<String, Set<String>> skuPropertyMap, Map<String, Set<String>> skuWarehouseMap) {
		Set<Entry<String, Set<String>>> set = skuPropertyMap.entrySet(); // 商品：{颜色、大小}
		for (Iterator<Entry<String, Set<String>>> iterator = set.iterator(); iterator.hasNext();) {
			final Entry<String, Set<String>> entry = iterator.next();

			for (String propertyValue : entry.getValue()) {
				Set<String> valueSet;
				if (this.viewStatusMap.get(propertyValue) != null) {
					valueSet = this.viewStatusMap.get(propertyValue);
				} else {
					valueSet = new HashSet<String>();
					this.viewStatusMap.put(propertyValue, valueSet);
				}

				valueSet.addAll(entry.getValue()); // 关联颜色、大小
				valueSet.add(entry.getKey()); // 商品编码
				valueSet.addAll(skuWarehouseMap.get(entry.getKey()));
			}
		}

		for (Iterator<Entry<String, Set<String>>> iterator = skuWarehouseMap.entrySet().iterator(); iterator.hasNext();) {
			final Entry<String, Set<String>> entry = iterator.next();
			for (String warehouseCode : entry.getValue()) {
				Set<String> valueSet;
				if (this.viewStatusMap.get(warehouseCode) != null) {
					valueSet = this.viewStatusMap.get(warehouseCode);
				} else {
					valueSet = new HashSet<String>();
					this.viewStatusMap.put(warehouseCode, valueSet);
				}

				valueSet.add(warehouseCode); // 仓库码
				valueSet.add(entry.getKey());
				valueSet.addAll(skuPropertyMap.get(entry.getKey()));
			}
		}
	}

	/**
	 * Creates a row (label TextView plus horizontal RadioGroup) the first time groupName appears,
	 * then appends buttons only for unseen labels; deduplication goes by the shown text, so a
	 * later value with the same text but another tag gets no button.
	 */
	private void addView(final Map<String, RadioGroup> propertyMap, final Map<String, Set<String>> isRepeatMap,
			final String groupName, final String propertyName, final String propertyValue) {

		if (!propertyMap.containsKey(groupName)) {

			LinearLayout rowLayout = createLinearLayout();
			container.addView(rowLayout);

			rowLayout.addView(createTextView(groupName + context.getResources().getString(R.string.symbol_colon)));
			RadioGroup radioGroup = createRadioGroup();
			radioGroup.addView(createRadioButton(groupName, propertyName, propertyValue));
			rowLayout.addView(radioGroup);

			propertyMap.put(groupName, radioGroup);

			Set<String> valueSet = new HashSet<String>();
			valueSet.add(propertyName);
			isRepeatMap.put(groupName, valueSet);

		} else {
			Set<String> valueSet = isRepeatMap.get(groupName);
			if (valueSet == null) {
				valueSet = new HashSet<String>();
			}
			if (!valueSet.contains(propertyName)) {
				valueSet.add(propertyName);

				RadioGroup radioGroup = propertyMap.get(groupName);
				radioGroup.addView(createRadioButton(groupName, propertyName, propertyValue));
			}
		}
	}

	private LinearLayout createLinearLayout() {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels here, not density-scaled units.
		params.setMargins(0, 10, 0, 0);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	private RadioGroup createRadioGroup() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		RadioGroup radioGroup = new RadioGroup(context);
		radioGroup.setLayoutParams(params);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		return radioGroup;
	}

	/**
	 * Builds a bordered white box with its tag set to value, and attaches radioClickListener,
	 * which must already exist.
	 */
	@SuppressLint("NewApi")
	private RadioButton createRadioButton(String groupName, String text, String value) {

		RadioButton radioButton = new RadioButton(context);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				context.getResources().getDimensionPixelSize(R.dimen.product_detail_radiobutton_height));

		params.setMargins(0, 0, 10, 0);

		radioButton.setPadding(6, 0, 6, 0);
		radioButton.setLayoutParams(params);
		// A transparent button drawable hides the radio circle, so only the background box shows
		// the state.
		radioButton.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
		radioButton.setBackground(getDrawable(Color.WHITE));
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setTextColor(context.getResources().getColor(R.color.black));
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.font_size_10));
		radioButton.setText(text);
		radioButton.setTag(value);

		radioButton.setOnClickListener(radioClickListener);

		return radioButton;
	}

	/**
	 * Looks up the clicked tag in viewStatusMap; an empty tag or one with no entry leaves every
	 * button unchanged.
	 */
	class RadioClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String key = (String) v.getTag();

			if (StringUtils.isEmpty(key)) {
				return;
			}

			Set<String> set = viewStatusMap.get(key);
			if (set == null || set.isEmpty()) {
				return;
			}

			disableView(v, set);

		}

	}

	/**
	 * In the example, clicking black unchecks red but leaves it enabled. W2 is unchecked and
	 * disabled. Small and W1 stay enabled and keep their check state.
	 */
	private void disableView(View currentRadioButton, Set<String> set/*
																	 * 颜色:蓝色、小
																	 * 大和其他仓集合
																	 */) {

		if (radioButtonList == null) {
			radioButtonList = getAllChildViews(container);
		}

		// 当前单击的
		setChecked((RadioButton) currentRadioButton);

		for (RadioButton view : radioButtonList) {
			if (currentRadioButton != view) {
				// The same parent means the same RadioGroup row.
				if (currentRadioButton.getParent() == view.getParent()) {
					setEnabled(view);
				} else if (currentRadioButton.getParent() != view.getParent() && set.contains(view.getTag())) {
					// Keeps the check state, so a compatible choice already made in another row
					// survives.
					view.setEnabled(true);// 不添加disable样式
				} else {
					setDisable(view);
				}
			}
		}
	}

	/**
	 * Disabled buttons keep the same white look as enabled ones; they differ only in the enabled
	 * flag.
	 */
	private void setDisable(RadioButton view) {
		view.setTextColor(context.getResources().getColor(R.color.black));
		view.setBackground(getDrawable(Color.WHITE));
		view.setEnabled(false);
		view.setChecked(false);
	}

	private void setEnabled(RadioButton view) {
		view.setTextColor(context.getResources().getColor(R.color.black));
		view.setBackground(getDrawable(Color.WHITE));
		view.setEnabled(true);
		view.setChecked(false);
	}

	/**
	 * A gray background marks the checked button; when all checked tags form a full sku and
	 * warehouse entry, the price text switches to that pair's formatted price, otherwise it stays
	 * as it was.
	 */
	private void setChecked(RadioButton view) {
		view.setTextColor(context.getResources().getColor(R.color.black));
		view.setEnabled(true);
		if (view.isChecked()) {
			view.setBackground(getDrawable(Color.GRAY));
			String skuWhcode = getSelectedSku();
			if(StringUtils.isEmpty(skuWhcode)){
				return;
			}
			//显示价格
			String changePrice=warehousePriceMap.get(skuWhcode);
			if(!StringUtils.isEmpty(changePrice)){
				tv_prod_detai_price.setText(FormatUtil.formatDouble(changePrice));
			}
		} else {
			view.setBackground(getDrawable(Color.WHITE));
		}
	}

	/**
	 * Returns the isSelectedMap key whose set equals the checked tags (same size and containsAll),
	 * or null. Example: {W1, black, small} gives the B/W1 key, while {black, small} alone gives
	 * null.
	 */
	private String getSelectedSku() {
		if (radioButtonList == null) {
			radioButtonList = getAllChildViews(container);
		}

		Set<String> selectedSet = new HashSet<String>();
		for (RadioButton view : radioButtonList) {
			if (view.isChecked()) {
				selectedSet.add(view.getTag() + "");
			}
		}

		if (!selectedSet.isEmpty()) {
			Set<Entry<String, Set<String>>> set = isSelectedMap.entrySet();
			for (Iterator<Entry<String, Set<String>>> iterator = set.iterator(); iterator.hasNext();) {
				final Entry<String, Set<String>> entry = iterator.next();

				if (entry.getValue().size() != selectedSet.size()) {
					continue;
				}
				if (entry.getValue().containsAll(selectedSet)) {
					return entry.getKey();
				}
			}
		}

		return null;
	}

	/**
	 * Depth-first walk that collects RadioButtons in layout order, row by row.
	 */
	private List<RadioButton> getAllChildViews(View view) {
		List<RadioButton> allchildren = new ArrayList<RadioButton>();
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View viewchild = vg.getChildAt(i);
				if (viewchild instanceof RadioButton) {
					allchildren.add((RadioButton) viewchild);
				}
				allchildren.addAll(getAllChildViews(viewchild));
			}
			return allchildren;
		} else {
			return allchildren;

		}
	}

	private TextView createTextView(String text) {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				context.getResources().getDimensionPixelSize(R.dimen.product_detail_textview_width),
				context.getResources().getDimensionPixelSize(R.dimen.product_detail_radiobutton_height));

		textView.setTextColor(context.getResources().getColor(R.color.black));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_10));
		textView.setLayoutParams(params);
		textView.setText(text);
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		return textView;
	}

	/**
	 * Rectangle with a 1-pixel gray border and the given fill, created anew on each call so
	 * buttons share no drawable.
	 */
	private Drawable getDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(1, Color.GRAY);
		drawable.setColor(color);

		return drawable;
	}
	
	
	/**
	 * The positive button closes the dialog and the popup and finishes the host activity; the
	 * neutral one closes only the dialog.
	 */
	private void showDialog(Activity context) {
		 
		final Activity  currentActivity=context;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("提示信息");
		builder.setMessage("关注成功！");
		builder.setPositiveButton("继续挑选", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				dismiss();
				currentActivity.finish();
			}
		});

		builder.setNeutralButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		builder.show();
	}
}
