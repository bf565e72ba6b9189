/*
 * Builds a screen of up to four product sections from one request. Each of the first four entries
 * in the response fills a category title and a GridView through that section's own adapter, and
 * tags the section layout with "id_name". Tapping a section turns that tag into an ItemQuery for a
 * category search. Tapping a grid cell opens product details for that cell's adapter item.
 * findViewById must run before setListener and before any response arrives, because both use the
 * views and adapters it creates.
 */
package com.obvelix.ppg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.ProductChoiceIndexAdapter;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.ProductCategory;
import com.obvelix.ppg.entity.ProductChoiceJsonItemVo;
import com.obvelix.ppg.entity.ProductPickIndexVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.query.ItemQuery;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.StringUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 商品精选
 */
@SuppressLint("InflateParams")
public class ProductsChoiceActivity extends BaseActivity {

	private GridView gvOne;
	private GridView gvTwo;
	private GridView gvThree;
	private GridView gvFour;

	private View oneLayout;
	private View twoLayout;
	private View threeLayout;
	private View fourLayout;

	private TextView oneTxt;
	private TextView twoTxt;
	private TextView threeTxt;
	private TextView fourTxt;

	private ImageView oneImg;
	private ImageView twoImg;
	private ImageView threeImg;
	private ImageView fourImg;

	private ProductChoiceIndexAdapter oneAdapter;
	private ProductChoiceIndexAdapter twoAdapter;
	private ProductChoiceIndexAdapter threeAdapter;
	private ProductChoiceIndexAdapter fourAdapter;

	/**
	 * Holds the last parsed response. It is overwritten on every successful callback, even when
	 * the response code check then fails.
	 */
	private ProductChoiceJsonItemVo productItemVo;

	@Override
	public void getDataFromServer() {
		getServerData();
	}

	/**
	 * Sends a GET with empty BaseRequestParams. The result arrives only through the anonymous
	 * handler, so the sections stay empty until onSuccess runs.
	 */
	private void getServerData() {
		final BaseRequestParams requestParams = new BaseRequestParams();
		HttpUtil.get(this, "https://seller-api.example/product/pick/index", requestParams, new BaseTextHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				super.onSuccess(statusCode, headers, response);
				productItemVo = JSonUtils.readValue(response, ProductChoiceJsonItemVo.class);
				// The base handler's onSuccess runs first, and this check reads the handler's
				// responseCode field. Sections are filled only when that code equals
				// PPGConstant.RESPONSE_SUCCEED and parsing produced a non-null object.
				if (responseCode == PPGConstant.RESPONSE_SUCCEED && productItemVo != null) {
					resolove(productItemVo);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				super.onFailure(statusCode, headers, response, throwable);
			}
		});
	}

	@Override
	public void inflateLayout() {
		setContentView(mainInflater.inflate(R.layout.activity_product_choice, null));
	}

	/**
	 * Hands each entry a 1-based slot number in list order, and a null or empty list leaves every
	 * section untouched. With six entries, slots 5 and 6 reach the default branch in setViewData
	 * and are dropped.
	 */
	private void resolove(ProductChoiceJsonItemVo productItemVo) {
		List<ProductPickIndexVo> lstProductIndex = productItemVo.getDataList();
		if (lstProductIndex != null && lstProductIndex.size() != 0) {
			for (int i = 0; i < lstProductIndex.size(); i++) {
				ProductPickIndexVo item = lstProductIndex.get(i);
				setViewData(item, i + 1);
			}
		}
	}

	/**
	 * Binds one pick-index entry to slot i, trimming its product list to four first. Slots outside
	 * 1 to 4 bind nothing and set no tag.
	 */
	private void setViewData(ProductPickIndexVo item, int i) {
		ProductCategory category = item.getCategory();
		View view = null;
		List<ProductVo> lstProduct = item.getProductList();
		if (lstProduct != null && lstProduct.size() > 3) {
			// keep only the first four products, removing from the end
			for (int j = lstProduct.size() - 1; j > 3; j--) {
				lstProduct.remove(j);
			}
		}

		switch (i) {
		case 1:
			gvOne.setAdapter(oneAdapter);
			oneAdapter.addAll(lstProduct);
			view = oneLayout;
			oneTxt.setText(category.getName());
			break;
		case 2:
			gvTwo.setAdapter(twoAdapter);
			twoAdapter.addAll(lstProduct);
			view = twoLayout;
			twoTxt.setText(category.getName());
			break;
		case 3:
			gvThree.setAdapter(threeAdapter);
			threeAdapter.addAll(lstProduct);
			view = threeLayout;
			threeTxt.setText(category.getName());
			break;
		case 4:
			gvFour.setAdapter(fourAdapter);
			fourAdapter.addAll(lstProduct);
			view = fourLayout;
			fourTxt.setText(category.getName());
			break;
		default:
			break;
		}
		// Only slots 1 to 4 assign view. The tag joins id and name with "_" (id 12, name Shoes
		// gives "12_Shoes"), and layoutListener splits it back apart, so the id must come first.
		if (view != null) {
			view.setTag(category.getId() + "_" + category.getName());
		}
	}

	/**
	 * Uses the fields set in findViewById. One click listener and one item listener serve all four
	 * sections, told apart by the tag or by the parent grid.
	 */
	@Override
	public void setListener() {
		oneLayout.setOnClickListener(layoutListener);
		twoLayout.setOnClickListener(layoutListener);
		threeLayout.setOnClickListener(layoutListener);
		fourLayout.setOnClickListener(layoutListener);
		gvOne.setOnItemClickListener(gviewItemListener);
		gvTwo.setOnItemClickListener(gviewItemListener);
		gvThree.setOnItemClickListener(gviewItemListener);
		gvFour.setOnItemClickListener(gviewItemListener);
		gvOne.setAdapter(oneAdapter);
		gvTwo.setAdapter(twoAdapter);
		gvThree.setAdapter(threeAdapter);
		gvFour.setAdapter(fourAdapter);
	}

	/**
	 * For a section with tag "12_Shoes", the query gets id "12" and name "Shoes". With no tag or
	 * an empty one, the category search is still started, but with a query that has no category
	 * set.
	 */
	private View.OnClickListener layoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			ItemQuery query = new ItemQuery();
			Log.i("ppg", v.getTag() + "");
			if (v.getTag() != null) {
				String tag = v.getTag().toString();
				if (StringUtils.isNotEmpty(tag)) {
					String[] category = tag.split("_");
					query.setCategoryId(category[0]);
					query.setCategoryName(category[1]);
				}
			}
			intent.putExtra("search_by_category", query);
			intent.setAction("Action_CategorySearch");
			startActivity(intent);
		}
	};

	/**
	 * Reads the tapped item from the parent grid's own adapter, which lets one listener serve all
	 * four grids. The ProductVo is sent as the "product" extra of an implicit detail action.
	 */
	private AdapterView.OnItemClickListener gviewItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {

			ProductVo product = (ProductVo) parentView.getAdapter().getItem(position);
			Log.i("item click", JSonUtils.toJSon(product));
			Intent intent = new Intent("Action_Product_Detail");
			intent.putExtra("product", product);
			ProductsChoiceActivity.this.startActivity(intent);
		}
	};

	/**
	 * Also sets the header title. Creating one adapter per section here lets setViewData add
	 * products to them whenever the response arrives.
	 */
	@Override
	public void findViewById() {

		setHeaderTitle(R.string.choice_product);

		gvOne = (GridView) findViewById(R.id.gview_product_1);
		gvTwo = (GridView) findViewById(R.id.gview_product_2);
		gvThree = (GridView) findViewById(R.id.gview_product_3);
		gvFour = (GridView) findViewById(R.id.gview_product_4);
		oneLayout = findViewById(R.id.lay_1);
		twoLayout = findViewById(R.id.lay_2);
		threeLayout = findViewById(R.id.lay_3);
		fourLayout = findViewById(R.id.lay_4);

		oneTxt = (TextView) findViewById(R.id.txt_category_1);
		twoTxt = (TextView) findViewById(R.id.txt_category_2);
		threeTxt = (TextView) findViewById(R.id.txt_category_3);
		fourTxt = (TextView) findViewById(R.id.txt_category_4);

		oneImg = (ImageView) findViewById(R.id.img_category_1);
		twoImg = (ImageView) findViewById(R.id.img_category_2);
		threeImg = (ImageView) findViewById(R.id.img_category_3);
		fourImg = (ImageView) findViewById(R.id.img_category_4);

		oneAdapter = new ProductChoiceIndexAdapter(this);
		twoAdapter = new ProductChoiceIndexAdapter(this);
		threeAdapter = new ProductChoiceIndexAdapter(this);
		fourAdapter = new ProductChoiceIndexAdapter(this);
	}
}
