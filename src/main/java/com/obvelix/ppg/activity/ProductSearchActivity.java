/*
 * Lists the products of one category page by page, sorted by a user-chosen field, with pull-down
 * refresh and pull-up paging. The ItemQuery from the intent, or an empty one, supplies category
 * and sort. page and pageSize are sent along with them, and each successful response is appended
 * to the adapter. Pull-down and every sort click clear the list and restart at page 1. Pull-up
 * raises page first and lowers it again when the request fails or is refused. Each sort button
 * keeps its direction in its view tag, and one shared arrow image moves next to the selected
 * button.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.ItemSearchByCategoryListAdapter;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.ProductListVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.query.ItemQuery;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.StringUtils;
import com.obvelix.ppg.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.apache.http.Header;

public class ProductSearchActivity extends BaseActivity {

	private ItemQuery itemQuery;
	/**
	 * 1-based page number sent with each request; only refreshFirstPage, getMorePage and the two
	 * failure paths change it.
	 */
	private int page = 1;
	private int pageSize = 10;
	private ProductListVo listVo = new ProductListVo();
	private PullToRefreshListView lv_product_list;
	private ListView real_list_view;
	private TextView tv_sort_salesQuantity;
	private TextView tv_sort_price;
	private TextView tv_sort_stock;
	private ItemSearchByCategoryListAdapter listAdapter;
	private RelativeLayout rl_sort;
	private ImageView iv_sort;
	
	@Override
	public void inflateLayout() {
		// 加载布局
		setContentView(mainInflater.inflate(
				R.layout.activity_item_search_by_category, null));

	}

	@Override
	public void findViewById() {
		// With no extra, an empty ItemQuery is used, so the header falls back to the generic
		// category-search title.
		itemQuery = (ItemQuery) getIntent().getSerializableExtra("search_by_category");
		itemQuery = itemQuery != null ? itemQuery : new ItemQuery();
		if(StringUtils.isEmpty(itemQuery.getCategoryName())){
			setHeaderTitle(R.string.category_search);
		}else{
			setHeaderTitle(itemQuery.getCategoryName());
		}
		lv_product_list = (PullToRefreshListView) findViewById(R.id.lv_item_search_by_category);
		// BOTH enables pull-down and pull-up. The inner ListView gets the adapter, selector and
		// item clicks.
		lv_product_list.setMode(PullToRefreshBase.Mode.BOTH);
		real_list_view = lv_product_list.getRefreshableView();
		Drawable drawable = getResources().getDrawable(R.drawable.pulltorefresh_listview_css);
		real_list_view.setSelector(drawable);
		tv_sort_salesQuantity = (TextView) findViewById(R.id.tv_sort_salesQuantity);
		tv_sort_price = (TextView) findViewById(R.id.tv_sort_price);
		tv_sort_stock = (TextView) findViewById(R.id.tv_sort_stock);
		rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
	}

	@Override
	public void setListener() {
		listAdapter = new ItemSearchByCategoryListAdapter(this);
		real_list_view.setAdapter(listAdapter);
		// 下拉刷新，上拉加载更多
		lv_product_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉
						refreshFirstPage();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉
						getMorePage();

					}
				});
		
		tv_sort_salesQuantity.setOnClickListener(onClickListener);
		tv_sort_price.setOnClickListener(onClickListener);
		tv_sort_stock.setOnClickListener(onClickListener);
		real_list_view.setOnItemClickListener(listViewItemListener);
	}

	@Override
	public void getDataFromServer() {
		BaseRequestParams params = new BaseRequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		// Category and sort are read when the request is sent, so a sort change made just before
		// refreshFirstPage applies to this request.
		params.put("categoryId", itemQuery.getCategoryId());
		params.put("sort", itemQuery.getSortField());
		HttpUtil.get(this, "https://mobile-seller.example/product/search", params, new BaseTextHttpResponseHandler(this) {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				super.onSuccess(arg0, arg1, responseString);
				// The pull indicator is reset before the response code is checked, so it stops
				// even when the server refuses the request.
				lv_product_list.onRefreshComplete();
				if (responseCode == PPGConstant.RESPONSE_SUCCEED) {
					// Each response replaces listVo; initDatas then appends its rows rather than
					// replacing the list.
					listVo = JSonUtils.readValue(responseString, ProductListVo.class);
					if(listVo != null){
						initDatas();
					}else{
						Log.i("ppg", "解析返回的json数据失败，请检查数据格式-->" + responseString);
					}
				} else {
					Log.i("ppg", "调用远程服务接口失败，响应数据为-->" + responseString);
					// The refused page is asked for again by the next pull-up.
					if (page > 1) {
						page--;
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.e("ppg", "调用远程服务出错或超时", arg3);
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
	
	/**
	 * 服务器数据返回后数据的初始化
	 */
	private void initDatas(){
		Log.d("ppg", listVo.toString());
		List<ProductVo> productList = listVo.getDataList();
		// An empty or missing page leaves the list unchanged and shows a no-more-data toast; page
		// is not lowered in this case.
		if (productList != null && productList.size() != 0) {
			listAdapter.addAll(productList);
			if (Log.isLoggable("ppg", Log.DEBUG)) {
				Log.d("ppg", "本次请求条数："
						+ (productList != null ? productList.size()
								: 0));
				Log.d("ppg", "全部请求条数：" + listAdapter.getCount());
			}
		} else {
			toast = UIUtil.showToast(ProductSearchActivity.this, R.string.no_more_data);
		}
	}
	
	private void refreshFirstPage(){
		// Clearing before the reset keeps old rows from mixing with page 1 of the new query.
		listAdapter.clear();
		page = 1;
		getDataFromServer();
	}
	
	private void getMorePage(){
		// Raised before the request so that it carries the next page; the failure paths lower it
		// again.
		page++;
		getDataFromServer();
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Runs before the switch because it flips the tag read there. For example, on the
			// first price click the null tag becomes "ASC", so the sort is "pricedown"; the next
			// click sets "DESC" and gives "priceup". For sales and stock, the first click sets
			// "DESC".
			setSelectedStyle(v);
			switch(v.getId()){
			case R.id.tv_sort_salesQuantity:
				itemQuery.setSortField("DESC".equals(v.getTag()) ? "salesup" : "salesdown");
				refreshFirstPage();
				break;
			case R.id.tv_sort_price:
				itemQuery.setSortField("DESC".equals(v.getTag()) ? "priceup" : "pricedown");
				refreshFirstPage();
				break;
			case R.id.tv_sort_stock:
				itemQuery.setSortField("DESC".equals(v.getTag()) ? "quantityup" : "quantitydown");
				refreshFirstPage();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 设置sort按钮选中与非选中样式
	 */
	private void setSelectedStyle(View v){
		// Each button keeps its own tag, so returning to an earlier button continues that button's
		// own toggle.
		TextView[] tvList = new TextView[]{tv_sort_salesQuantity, tv_sort_price, tv_sort_stock};
		for(TextView tv : tvList){
			if(v.getId() == tv.getId()){
				//选中样式
				tv.setTextColor(getResources().getColor(R.color.holo_orange_light));
				// The arrow is created once, sized to the height of the first selected button, and
				// is only moved afterwards.
				if(iv_sort == null){
					iv_sort = createImageView(tv);
					rl_sort.addView(iv_sort);
				}
				// Price starts in the opposite direction from the other two: its first click shows
				// the upright arrow, while theirs shows the rotated one.
				if(R.id.tv_sort_price == tv.getId()){
					//区分价格是升序还是降序
					if(tv.getTag() == null || "DESC".equals(tv.getTag())){
						tv.setTag("ASC");
						iv_sort.setImageResource(R.drawable.sort_flag);
					}else {
						tv.setTag("DESC");
						iv_sort.setImageBitmap(rotate180());
					}
				}else {
					//区分其他是升序还是降序
					if(tv.getTag() == null || "ASC".equals(tv.getTag())){
						tv.setTag("DESC");
						iv_sort.setImageBitmap(rotate180());
					}else {
						tv.setTag("ASC");
						iv_sort.setImageResource(R.drawable.sort_flag);
					}
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_sort.getLayoutParams();
				// Re-anchors the single arrow to the right of the chosen button; setLayoutParams
				// makes the parent apply the new rule.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, tv.getId());
				iv_sort.setLayoutParams(layoutParams);
			}else{
				//非选中样式
				tv.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
	
	private ImageView createImageView(TextView tv){
		ImageView iv_sort = new ImageView(this);
		// The height is taken from the button at the moment the arrow is created.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tv.getHeight());
		iv_sort.setLayoutParams(lp);
		return iv_sort;
	}
	
	/**
	 * 图片180度旋转
	 */
	private Bitmap rotate180(){
		Matrix matrix = new Matrix();
		matrix.setRotate(180);
		Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.sort_flag)).getBitmap();
		// Builds a new bitmap on each call, rotated 180 degrees with filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private AdapterView.OnItemClickListener listViewItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Looks the item up through the adapter the click came from, so the position is
			// resolved against the same adapter that numbered the rows.
			ProductVo product = (ProductVo) parent.getAdapter().getItem(position);
			Log.i("item click", JSonUtils.toJSon(product));
			Intent intent = new Intent("Action_Product_Detail");
			intent.putExtra("product", product);
			startActivity(intent);
		}
		
	};

}
