/*
 * Binds rows of ProductVo search results, each with a checkbox, picture, name, attribute line,
 * warehouse stock and price. getView reuses the holder kept in each row's tag and posts the
 * adapter's whole product list on the default EventBus whenever a row's checkbox is clicked. No
 * per-item checked flag is written. changeCheckedMode replaces the list contents and redraws.
 */
package com.obvelix.ppg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.entity.AttributeVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.util.FormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *<br>功    能:查询商品条目
 */
public class ItemSearchByCategoryListAdapter extends BaseWrapperAdapter<ProductVo> {
	private static final int MIN_COUNT=1;
	private Context context;
	/**
	 * The context must be an Activity with a MyAppliaction application, because getView casts it
	 * for the image options.
	 */
	public ItemSearchByCategoryListAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_search_by_category, null); 
			viewHolder = new ViewHolder();
			viewHolder.cb_item = (CheckBox)convertView.findViewById(R.id.cb_item2);
			viewHolder.iv_prod_pic = (ImageView)convertView.findViewById(R.id.iv_prod_pic2);
			viewHolder.tv_prod_name = (TextView)convertView.findViewById(R.id.tv_prod_name2);
			viewHolder.tv_prod_attr = (TextView)convertView.findViewById(R.id.tv_prod_attr2);
			viewHolder.tv_prod_price = (TextView)convertView.findViewById(R.id.tv_prod_price2);
			viewHolder.tv_inventory = (TextView) convertView.findViewById(R.id.tv_inventory2);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProductVo productVo=getItem(position);
		StringBuffer stringAttribute=new StringBuffer();
		List<AttributeVo> attributes=productVo.getAttributeList();
		// A null or empty attribute list leaves the attribute text empty instead of failing.
		if(attributes!=null&&!attributes.isEmpty()){
			for(int i=0;i<attributes.size();i++){
				stringAttribute.append(attributes.get(i).getAttributeName()+":"+attributes.get(i).getAttributeValue()+" ");
			}
		}
		viewHolder.tv_prod_name.setText(productVo.getName());
		viewHolder.tv_prod_attr.setText(stringAttribute);
		// Without a warehouse both fields are cleared, so a reused row does not keep the previous
		// product's stock and price.
		if(productVo.getWarehouse()!=null){
			viewHolder.tv_inventory.setText("库存："+productVo.getWarehouse().getStock());
			viewHolder.tv_prod_price.setText((FormatUtil.formatDouble(productVo.getWarehouse().getPrice()))+"");
		}else{
			viewHolder.tv_inventory.setText("");
			viewHolder.tv_prod_price.setText("");
		}
		ImageLoader.getInstance().displayImage(productVo.getDefaultImage(),viewHolder.iv_prod_pic,((MyAppliaction)((Activity)context).getApplication()).displayImageOptions);
		// Every bind resets the box to unchecked, so a recycled row never shows another product's
		// tick.
		viewHolder.cb_item.setChecked(false);
		viewHolder.cb_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click has already toggled the box.
				// The posted event is the whole product list, the same instance the adapter holds.
				EventBus.getDefault().post(getLists());
			}
		});
		return convertView;
	}
	
	/**
	 * 是否可以进行减操作
	 * @param checkCount 进行条件判断的商品数量
	 * @return true：可以减 false：不可以减
	 */
	private boolean checkCanSub(int checkCount){
		// True for any count except MIN_COUNT: 0 or 2 pass, 1 does not.
		return checkCount!=MIN_COUNT;
	}
	/**改变所有本地数据的状态值,并且刷新ListView**/
	public void changeCheckedMode(List<ProductVo> productItems){
		// productItems must not be the adapter's own list, because clearing first would empty it
		// before the copy.
		lists.clear();
		lists.addAll(productItems);
		this.notifyDataSetChanged();
	}
	static class ViewHolder{
		CheckBox cb_item;
		ImageView iv_prod_pic;
		TextView tv_prod_name;
		TextView tv_prod_attr;
		TextView tv_prod_price;
		TextView tv_inventory;
	}
	
}
