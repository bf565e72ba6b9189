/*
 * Binds rows of a list of followed products, each with a checkbox, picture, name, attribute line,
 * price, remaining stock and an editable quantity with plus and minus buttons. getView reads a
 * SelectAttentionItemVo, fills a recycled holder and attaches click listeners that write the check
 * flag and quantity back into that same item. After each change, the whole backing list from
 * getLists is posted on the default EventBus, so subscribers receive the shared list rather than
 * one item. changeCheckedMode swaps in new contents and redraws.
 */
package com.obvelix.ppg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.entity.AttentionItemVo;
import com.obvelix.ppg.entity.AttributeVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.entity.SelectAttentionItemVo;
import com.obvelix.ppg.util.FormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AttentionListAdapter extends BaseWrapperAdapter<SelectAttentionItemVo> {
	/**
	 * Floor for minus: checkCanSub only allows counts above it.
	 */
	private static final int MIN_COUNT=1;
	private Context context;

	/**
	 * The context must be an Activity whose application is MyAppliaction, because getView casts it
	 * to fetch the image display options.
	 */
	public AttentionListAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A row is inflated only when there is no view to recycle; otherwise the holder kept in
		// the tag is reused, so every field below must be set again.
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_product, null); 
			viewHolder = new ViewHolder();
			viewHolder.cb_item = (CheckBox)convertView.findViewById(R.id.cb_item);
			viewHolder.iv_prod_pic = (ImageView)convertView.findViewById(R.id.iv_prod_pic);
			viewHolder.tv_prod_name = (TextView)convertView.findViewById(R.id.tv_prod_name);
			viewHolder.tv_prod_attr = (TextView)convertView.findViewById(R.id.tv_prod_attr);
			viewHolder.tv_prod_price = (TextView)convertView.findViewById(R.id.tv_prod_price);
			viewHolder.tv_add_count = (TextView) convertView.findViewById(R.id.tv_add_count);
			viewHolder.tv_sub_count = (TextView) convertView.findViewById(R.id.tv_sub_count);
			viewHolder.tv_inventory = (TextView) convertView.findViewById(R.id.tv_inventory);
			viewHolder.et_prod_count = (EditText) convertView.findViewById(R.id.et_prod_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SelectAttentionItemVo selectAttentionItemVo=getItem(position);
		AttentionItemVo attentionItemVo=selectAttentionItemVo.getAttentionItemVo();
		final ProductVo productVo=attentionItemVo.getProduct();
		StringBuffer stringAttribute=new StringBuffer();
		List<AttributeVo> attributes=productVo.getAttributeList();
		// Each attribute adds "name:value " with a trailing space, e.g. pairs (color, red) and
		// (size, L) give "color:red size:L ".
		for(int i=0;i<attributes.size();i++){
			stringAttribute.append(attributes.get(i).getAttributeName()+":"+attributes.get(i).getAttributeValue()+" ");
		}
		viewHolder.tv_prod_name.setText(productVo.getName());
		viewHolder.tv_prod_attr.setText(stringAttribute);
		viewHolder.tv_inventory.setText("剩余库存\n"+attentionItemVo.getProduct().getWarehouse().getStock());
		// The quantity shown comes from the selection wrapper, not from the product.
		viewHolder.et_prod_count.setText(""+selectAttentionItemVo.getBookingQuantity());
		viewHolder.tv_prod_price.setText(FormatUtil.formatDouble(attentionItemVo.getProduct().getWarehouse().getPrice())+"");
		ImageLoader.getInstance().displayImage(productVo.getDefaultImage(),viewHolder.iv_prod_pic,((MyAppliaction)((Activity)context).getApplication()).displayImageOptions);
		viewHolder.cb_item.setChecked(selectAttentionItemVo.isChecked());
		// Listeners are replaced on every bind so they capture this position's item and not the
		// one a recycled row last showed.
		viewHolder.cb_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the model flag rather than reading the box, then saves whatever quantity
				// is typed so the posted list carries it.
				boolean isChecked=selectAttentionItemVo.isChecked();
				selectAttentionItemVo.setChecked(!isChecked);
				// Blank text counts as 0, as in plus and minus.
				selectAttentionItemVo.setBookingQuantity(Integer.parseInt(TextUtils.isEmpty(viewHolder.et_prod_count.getText().toString().trim())?"0":viewHolder.et_prod_count.getText().toString().trim()));
				EventBus.getDefault().post(getLists());
			}
		});
		viewHolder.tv_add_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Plus has no upper bound here: text "4" becomes 5, which is shown, stored and
					// then posted with the list.
					int count=Integer.parseInt(TextUtils.isEmpty(viewHolder.et_prod_count.getText().toString().trim())?"0":viewHolder.et_prod_count.getText().toString().trim());
					viewHolder.et_prod_count.setText(++count+"");
					selectAttentionItemVo.setBookingQuantity(count);
					EventBus.getDefault().post(getLists());
			}
		});
		viewHolder.tv_sub_count.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int count=Integer.parseInt(TextUtils.isEmpty(viewHolder.et_prod_count.getText().toString().trim())?"0":viewHolder.et_prod_count.getText().toString().trim());
				// Minus runs only above MIN_COUNT: 2 becomes 1, while 1, or blank text read as 0,
				// leaves everything unchanged and posts nothing.
				if(checkCanSub(count)){
						viewHolder.et_prod_count.setText(--count+"");
						selectAttentionItemVo.setBookingQuantity(count);
						EventBus.getDefault().post(getLists());
				}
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
		return checkCount>MIN_COUNT;
	}
	/**改变所有本地数据的状态值,并且刷新ListView**/
	public void changeCheckedMode(List<SelectAttentionItemVo> productItems){
		// productItems must not be the adapter's own list, because clearing first would empty it
		// before the copy.
		lists.clear();
		lists.addAll(productItems);
		this.notifyDataSetChanged();
	}
	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder{
		CheckBox cb_item;
		ImageView iv_prod_pic;
		TextView tv_prod_name;
		TextView tv_prod_attr;
		TextView tv_prod_price;
		TextView tv_add_count;
		TextView tv_sub_count;
		TextView tv_inventory;
		EditText et_prod_count;
	}
}
