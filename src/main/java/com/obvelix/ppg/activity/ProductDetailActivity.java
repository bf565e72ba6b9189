/*
 * Shows one product. Name, price and title come straight from the ProductVo in the intent, while
 * the image gallery comes from a detail request keyed by the product's SPU. getDataFromServer
 * writes to views bound in findViewById, so binding must come first. When the detail response
 * parses with images, the gallery is filled and the ProductDetailVo is posted on EventBus;
 * onEventMainThread then creates the attention popup, which the attention button shows. The
 * getters expose the loaded data and the price view to code holding this activity.
 */
package com.obvelix.ppg.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.ViewPagerProductImgAdapter;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.entity.ProductDetailVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.FormatUtil;
import com.obvelix.ppg.util.GsonUtils;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.StringUtils;
import com.obvelix.ppg.view.HackyViewPager;
import com.obvelix.ppg.widget.AttentionPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商品详情
 *
 */
public class ProductDetailActivity extends BaseActivity
{
	private Button btnAttention;
	private TextView txtProductName;
	private TextView txtProductPrice;
	
	private ScrollView svProductDetail;
	private HackyViewPager viewPager;
	private ViewPagerProductImgAdapter vpImgAdapter;
	
	private ProductDetailVo productDetailVo;
	private ProductVo productVo;
	private AttentionPopupWindow apw;
	
	/**
	 * the list of image url
	 */
	List<String> listImage = new ArrayList<String>();
	
	@Override
	public void getDataFromServer()
	{
		// Expects the "product" extra; its name also becomes the header title.
		productVo = (ProductVo)getIntent().getSerializableExtra("product");
		
		setHeaderTitle(productVo.getName());
		
		txtProductName.setText(productVo.getName());
		
		txtProductPrice.setText(FormatUtil.formatDouble(productVo.getWarehouse().getPrice()));
		
		getServerData(productVo.getSpu());
	}

	public void inflateLayout()
	{
		setContentView(mainInflater.inflate(R.layout.activity_product_detail, null));
	}
    
    /**
     * 给默认view控件添加事件监听
     */
    public void setListener()
    {
    	btnAttention.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// apw exists only after the detail event has been handled, so taps before then, or
				// after a request that produced no images, do nothing.
				if(apw != null){
					apw.showAtLocation((View) findViewById(R.id.main_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					apw.backgroundAlpha(0.5f);
				}
			}
		});
    }

    /**
     * 找到view控件
     */
    public void findViewById()
    {
    	svProductDetail = (ScrollView) findViewById(R.id.sv_product_detail);
    	
    	btnAttention = (Button) findViewById(R.id.btn_add_attention);
		
		txtProductName = (TextView) findViewById(R.id.txt_prod_name);
		txtProductPrice = (TextView) findViewById(R.id.txt_prod_price);
		
		viewPager = (HackyViewPager) findViewById(R.id.vp_prod_head_img);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the popup so it is not left attached to the window of the destroyed activity, and
    	// drops the reference.
    	if(apw != null) {
    		apw.dismiss();
    		apw = null;
    	}
    	
    }
    
    /**
     * 连接服务器获取数据集
     * @param spu 商品编码（SPU）
     */
	private void getServerData(String spu)
	{
		// An empty SPU is only logged; the request is still sent with it.
		if(StringUtils.isEmpty(spu))
			Log.i("ppg", "所选商品spu为空");
		
		String url = "https://mobile-seller.example/product/detail";
		
		BaseRequestParams params = new BaseRequestParams();
		params.put("spu", spu);
		
		HttpUtil.get(this, url, params, new BaseTextHttpResponseHandler(this)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				super.onSuccess(statusCode, headers, responseString);
				
				productDetailVo = JSonUtils.readValue(responseString, ProductDetailVo.class);
				Log.i("ppg", GsonUtils.toString(productDetailVo));
				// A null parse result or a detail without images ends here, so no gallery is
				// built, no event is posted and the popup is never created.
				if(productDetailVo == null || productDetailVo.getImages() == null)
					return;
				
				setImageViewPage(productDetailVo.getImages());
				// onEventMainThread below reacts to this type by creating the attention popup.
				EventBus.getDefault().post(productDetailVo);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
			{
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
	}
	
	/**
	 * 根据图片url加载图片视图
	 */
	private void setImageViewPage(List<String> imgs)
	{
		// Builds one inflated page per URL. ImageLoader fills each ImageView asynchronously using
		// the application's shared display options. A new adapter then replaces any earlier one,
		// and the first image is selected.
		List<View> lstViews = new ArrayList<View>();
		
		//加载滑动图片视图
		for (int i = 0; i < imgs.size(); i++)
		{	
			View view = LayoutInflater.from(this).inflate(R.layout.product_pic_item, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
			
			ImageLoader.getInstance().displayImage(
					imgs.get(i), imageView, ((MyAppliaction) getApplication()).displayImageOptions);
			
			lstViews.add(view);
		}

		vpImgAdapter = new ViewPagerProductImgAdapter(lstViews);
		viewPager.setAdapter(vpImgAdapter);
		viewPager.setCurrentItem(0);
	}
	
	public void onEventMainThread(Object obj)
	{
		// Lets the base class see every event first; only ProductDetailVo events create a new
		// popup here, replacing any earlier one.
		super.onEventMainThread(obj);
		
		if(!(obj instanceof ProductDetailVo))
			return;
		
		apw = new AttentionPopupWindow(this);
		
	}

	/**
	 * @return the productDetailVo
	 */
	public ProductDetailVo getProductDetailVo()
	{
		return productDetailVo;
	}

	public TextView getTxtProductPrice() {
		return txtProductPrice;
	}
	public ProductVo getProductVo() {
		return productVo;
	}
	
	
}
