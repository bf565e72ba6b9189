/*
 * Shows the user's followed products as a paged, pull-to-refresh list with a checkbox on each row
 * and a select-all toggle, and turns the checked rows into booking items for an order.
 * BaseActivity's onCreate runs inflateLayout, findViewById, setListener and getDataFromServer in
 * that order. Each server page is appended to orignalAttentionItems, wrapped as unchecked rows
 * with quantity 1 in selecAttentionItems, and added to the adapter. The footer total and
 * select-all state are recomputed from the checked rows when select-all is clicked or a row list
 * arrives on the event bus.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.AttentionListAdapter;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.AttentionItemVo;
import com.obvelix.ppg.entity.AttentionVo;
import com.obvelix.ppg.entity.BookingItemVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.entity.SelectAttentionItemVo;
import com.obvelix.ppg.entity.WareHouseVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AttentionActivity extends BaseActivity {

	private Button bt_confirm_order;
	private PullToRefreshListView lv_product_list;
	private TextView tv_amount;
	private CheckBox cb_select_all;
	private ListView real_list_view;
	private AttentionListAdapter attentionListAdapter;
	protected boolean isAllChecked;
	private TextView tv_select_all;
	/**
	 * One-based page number; pull-down resets it to 1, pull-up increments it, and a failed or
	 * refused response steps it back.
	 */
	private int page = 1;
	private int pageSize = 10;
	private AttentionVo attentionVo;
	private View view_not_attention;
	/**
	 * Raw items from every page loaded so far; its total size decides whether the empty-state view
	 * is shown.
	 */
	private List<AttentionItemVo> orignalAttentionItems = new ArrayList<AttentionItemVo>();
	/**
	 * The same items wrapped with a checked flag and quantity, kept in step with what the adapter
	 * holds so size comparisons against the adapter's checked rows mean "all selected".
	 */
	private List<SelectAttentionItemVo> selecAttentionItems = new ArrayList<SelectAttentionItemVo>();

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_confirm_order:
				List<BookingItemVo> bookingItemVos = new ArrayList<BookingItemVo>();
				// Only rows whose checked flag is set become booking items; with none checked an
				// empty list is still passed on.
				List<SelectAttentionItemVo> checedAttentionItems = getChecedAttentionItems(attentionListAdapter
						.getLists());
				for (SelectAttentionItemVo selectAttentionItemVo : checedAttentionItems) {
					BookingItemVo bookingItemVo = new BookingItemVo();
					bookingItemVo.setBookingQuantity(selectAttentionItemVo
							.getBookingQuantity());
					ProductVo productVo = new ProductVo();
					productVo
							.setAttributeList(selectAttentionItemVo
									.getAttentionItemVo().getProduct()
									.getAttributeList());
					productVo
							.setDefaultImage(selectAttentionItemVo
									.getAttentionItemVo().getProduct()
									.getDefaultImage());
					productVo.setName(selectAttentionItemVo
							.getAttentionItemVo().getProduct().getName());
					productVo.setSku(selectAttentionItemVo
							.getAttentionItemVo().getProduct().getSku());
					WareHouseVo wareHouseVo = new WareHouseVo();
					wareHouseVo.setCode(selectAttentionItemVo
							.getAttentionItemVo().getProduct().getWarehouse()
							.getCode());
					wareHouseVo.setName(selectAttentionItemVo
							.getAttentionItemVo().getProduct().getWarehouse()
							.getName());
					productVo.setWarehouse(wareHouseVo);
					bookingItemVo.setProduct(productVo);
					// The warehouse price arrives as a string and is parsed here, so a non-numeric
					// value throws NumberFormatException and a null one NullPointerException
					// inside the click handler.
					bookingItemVo.setBookingPrice(Double
							.parseDouble(selectAttentionItemVo
									.getAttentionItemVo().getProduct()
									.getWarehouse().getPrice()));
					bookingItemVos.add(bookingItemVo);
				}
				confirmOrder(bookingItemVos);
				break;
			case R.id.cb_select_all:
				// The state is toggled from the field rather than read from the box, and the box
				// is then set to match, so the field stays the single source of truth.
				isAllChecked = !isAllChecked;
				if (!isAllChecked) {
					tv_select_all.setText(R.string.check_all);
				} else {
					tv_select_all.setText(R.string.cancel);
				}
				cb_select_all.setChecked(isAllChecked);
				for (int i = 0; i < selecAttentionItems.size(); i++) {
					selecAttentionItems.get(i).setChecked(isAllChecked);
				}
				// Every wrapped row was given the new flag above, so the adapter is redrawn from
				// the full list before the total is recomputed.
				attentionListAdapter.changeCheckedMode(selecAttentionItems);
				calculateByCheckedProducts(getChecedAttentionItems(attentionListAdapter
						.getLists()));
				break;
			}
		}
	};

	private void confirmOrder(List<BookingItemVo> bookingItemVos) {

		Intent intent = new Intent();
		intent.putExtra("products", (Serializable) bookingItemVos);

		// A launching intent without the extra yields 0 and opens a fresh order screen;
		// ADD_PRODUCT hands the items back to the caller. Any other value falls through both
		// branches, and the screen stays open.
		int request = this.getIntent().getIntExtra("ADD_PRODUCT", 0);
		if (request == 0) {
			intent.setAction("Action_Add_Order");
			startActivity(intent);
			finish();
		} else if (request == PPGConstant.ADD_PRODUCT) {
			setResult(PPGConstant.ADD_ORDER, intent);
			finish();
		}

	}

	@Override
	public void findViewById() {
		setHeaderTitle(R.string.my_attention);
		bt_confirm_order = (Button) findViewById(R.id.bt_confirm_order);
		lv_product_list = (PullToRefreshListView) findViewById(R.id.lv_product_list);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		lv_product_list.setMode(PullToRefreshBase.Mode.BOTH);
		real_list_view = lv_product_list.getRefreshableView();
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		tv_select_all = (TextView) findViewById(R.id.tv_select_all);
		tv_amount.setText("0");
		tv_select_all.setText(R.string.check_all);
	}

	@Override
	public void inflateLayout() {
		// Both layouts go through the overridden setContentView, which appends to the base
		// container, so the cart list and the empty-state view coexist; the empty-state one starts
		// hidden.
		setContentView(mainInflater
				.inflate(R.layout.activity_purchased_cart, null));
		view_not_attention = mainInflater.inflate(
				R.layout.activity_not_attention, null);
		setContentView(view_not_attention);
		view_not_attention.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		bt_confirm_order.setOnClickListener(onClickListener);
		cb_select_all.setOnClickListener(onClickListener);
		attentionListAdapter = new AttentionListAdapter(this);
		real_list_view.setAdapter(attentionListAdapter);

		lv_product_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Every list, the adapter and the footer are reset before reloading page
						// 1; otherwise the first page would be appended again after the old rows.
						page = 1;
						orignalAttentionItems.clear();
						selecAttentionItems.clear();
						attentionListAdapter.clear();
						tv_amount.setText("0");
						tv_select_all.setText(R.string.check_all);
						isAllChecked = false;
						cb_select_all.setChecked(false);
						getDataFromServer();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						getDataFromServer();
					}
				});
	}

	/**
	 * Sums the booking quantities of the checked rows; three checked rows with quantities 1, 2 and
	 * 1 show "4".
	 */
	protected void calculateByCheckedProducts(
			List<SelectAttentionItemVo> checedAttentionItems) {
		int checkedAmount = 0;
		for (int i = 0; i < checedAttentionItems.size(); i++) {
			checkedAmount += checedAttentionItems.get(i).getBookingQuantity();
		}
		tv_amount.setText(String.valueOf(checkedAmount));

		// This relies on the adapter list mirroring selecAttentionItems. With no rows at all, 0 == 0
		// shows the box as checked.
		if (checedAttentionItems.size() == selecAttentionItems.size()) {
			tv_select_all.setText(R.string.cancel);
			cb_select_all.setChecked(true);
			isAllChecked = true;
		} else {
			tv_select_all.setText(R.string.check_all);
			cb_select_all.setChecked(false);
			isAllChecked = false;
		}
	}

	@Override
	public void getDataFromServer() {
		BaseRequestParams requestParams = new BaseRequestParams();
		requestParams.put("page", page);
		requestParams.put("pageSize", pageSize);
		HttpUtil.get(this, "https://api.example/product/attention/list",
				requestParams, new BaseTextHttpResponseHandler(this) {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						super.onSuccess(arg0, arg1, arg2);
						lv_product_list.onRefreshComplete();
						// A non-success code from an otherwise successful HTTP call is handled
						// like a failure for paging, and a null parse result leaves the page
						// number unchanged.
						if (responseCode == PPGConstant.RESPONSE_SUCCEED) {
							attentionVo = JSonUtils.readValue(arg2,
									AttentionVo.class);
							if (attentionVo != null) {
								orignalAttentionItems.addAll(attentionVo.getDataList());
								// The check uses the running total, so an empty later page keeps
								// the list visible: with 10 items from page 1 and 0 from page 2
								// the total stays 10 and initDatas runs to show the "no more data"
								// toast.
								if (orignalAttentionItems.size() == 0) {
									view_not_attention
											.setVisibility(View.VISIBLE);
								} else {
									view_not_attention
											.setVisibility(View.GONE);
									Log.d("ppg", attentionVo.toString());
									initDatas();
								}

							}
						} else if (page > 1) {
							// The refused page is asked for again by the next pull-up.
							page--;
						}

					};

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						if (lv_product_list.isRefreshing()) {
							lv_product_list.onRefreshComplete();
						}
						// The failed page is asked for again by the next pull-up.
						if (page > 1) {
							page--;
						}
					}
				});
	}

	private void initDatas() {
		// This local list shadows the field and holds only the page just received, while the field
		// holds all pages.
		List<AttentionItemVo> orignalAttentionItems = attentionVo.getDataList();
		List<SelectAttentionItemVo> selectAttentionItems = new ArrayList<SelectAttentionItemVo>();
		for (int i = 0; i < orignalAttentionItems.size(); i++) {
			SelectAttentionItemVo selectAttentionItemVo = new SelectAttentionItemVo(
					false, orignalAttentionItems.get(i), 1);
			selectAttentionItems.add(selectAttentionItemVo);
		}
		selecAttentionItems.addAll(selectAttentionItems);
		attentionListAdapter.addAll(selectAttentionItems);
		// An empty page only toasts; a non-empty page adds unchecked rows, so select-all is
		// cleared to match.
		if (orignalAttentionItems.size() == 0) {
			toast = UIUtil.showToast(this, R.string.no_more_data);
		} else {
			tv_select_all.setText(R.string.check_all);
			isAllChecked = false;
			cb_select_all.setChecked(false);
		}
		Log.d("ppg", "本次请求条数：" + orignalAttentionItems.size());
		Log.d("ppg", "全部请求条数：" + this.orignalAttentionItems.size());
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(List<SelectAttentionItemVo> selectAttentionItems) {
		List<SelectAttentionItemVo> checedAttentionItems = getChecedAttentionItems(selectAttentionItems);
		calculateByCheckedProducts(checedAttentionItems);
	}

	private List<SelectAttentionItemVo> getChecedAttentionItems(
			List<SelectAttentionItemVo> selectAttentionItems) {
		List<SelectAttentionItemVo> checedAttentionItems = new ArrayList<SelectAttentionItemVo>();
		for (SelectAttentionItemVo selectBookingItemVo : selectAttentionItems) {
			if (selectBookingItemVo.isChecked()) {
				checedAttentionItems.add(selectBookingItemVo);
			}
		}
		return checedAttentionItems;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
