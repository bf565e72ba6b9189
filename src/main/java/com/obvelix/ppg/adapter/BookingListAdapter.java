/*
 * Binds rows of a booking list, one SelectBookingItemVo per row, each with a checkbox, picture,
 * name, attributes, booking price, idle quantity and an editable quantity with plus and minus
 * buttons. getView fills a recycled holder and sets listeners that write the check flag into the
 * wrapper and the quantity into its BookingItemVo. Every change posts the adapter's whole list on
 * the default EventBus, so subscribers see the same list instance the adapter renders. Plus is
 * held to max_count and minus to min_count, and changeCheckedMode replaces the contents and
 * redraws.
 */
package com.obvelix.ppg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.entity.AttributeVo;
import com.obvelix.ppg.entity.BookingItemVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.entity.SelectBookingItemVo;
import com.obvelix.ppg.util.FormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *<br>功    能：预约清单适配器
 */
public class BookingListAdapter extends BaseWrapperAdapter<SelectBookingItemVo> {
	/**
	 * Ceiling for plus: checkCanAdd refuses exactly this value.
	 */
	private int max_count=20;
	/**
	 * Floor for minus: checkCanSub only allows counts above it.
	 */
	private int min_count=1;
	private Context context;
	/**
	 * The context must be an Activity with a MyAppliaction application, because getView casts it
	 * to get the image options.
	 */
	public BookingListAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Row views are recycled. The holder and the text watcher are set up once per inflated view,
		// and all fields and click listeners are reassigned on each bind.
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
			// All three watcher callbacks are empty, so typing alone changes no model field; the
			// click handlers are what read the typed text.
			viewHolder.et_prod_count.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SelectBookingItemVo selectBookingItemVo=getItem(position);
		final BookingItemVo bookingItemVo=selectBookingItemVo.getBookingItemVo();
		final ProductVo productVo=bookingItemVo.getProduct();
		StringBuffer stringAttribute=new StringBuffer();
		List<AttributeVo> attributes=productVo.getAttributeList();
		// Each attribute adds "name:value " with a trailing space, e.g. (color, red) and (size, L)
		// give "color:red size:L ".
		for(int i=0;i<attributes.size();i++){
			stringAttribute.append(attributes.get(i).getAttributeName()+":"+attributes.get(i).getAttributeValue()+" ");
		}
		viewHolder.tv_prod_name.setText(productVo.getName());
		viewHolder.tv_prod_attr.setText(stringAttribute);
		// Stock shown here is the booking item's idle quantity, and the price below is its booking
		// price rather than a warehouse value.
		viewHolder.tv_inventory.setText("剩余库存\n"+bookingItemVo.getIdleQuantity());
		// The quantity lives on the BookingItemVo, not on the selection wrapper.
		viewHolder.et_prod_count.setText(""+bookingItemVo.getBookingQuantity());
		viewHolder.tv_prod_price.setText(FormatUtil.formatDouble(bookingItemVo.getBookingPrice().doubleValue())+"");
		ImageLoader.getInstance().displayImage(productVo.getDefaultImage(),viewHolder.iv_prod_pic,((MyAppliaction)((Activity)context).getApplication()).displayImageOptions);
		viewHolder.cb_item.setChecked(selectBookingItemVo.isChecked());
		viewHolder.cb_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed quantity is saved before toggling so the posted list carries it. Blank
				// text counts as 0, as in plus and minus.
				selectBookingItemVo.getBookingItemVo().setBookingQuantity(Integer.parseInt(TextUtils.isEmpty(viewHolder.et_prod_count.getText().toString().trim())?"0":viewHolder.et_prod_count.getText().toString().trim()));
				itemChecked(selectBookingItemVo);
			}
		});
		viewHolder.tv_add_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					int count=Integer.parseInt(TextUtils.isEmpty(viewHolder.et_prod_count.getText().toString().trim())?"0":viewHolder.et_prod_count.getText().toString().trim());
					// Plus stops at max_count.
					if(checkCanAdd(count)){
						viewHolder.et_prod_count.setText(++count+"");
						bookingItemVo.setBookingQuantity(count);
						EventBus.getDefault().post(getLists());
					}
			}
		});
		viewHolder.tv_sub_count.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int count=Integer.parseInt(TextUtils.isEmpty(viewHolder.et_prod_count.getText().toString().trim())?"0":viewHolder.et_prod_count.getText().toString().trim());
				// Minus takes 3 to 2; at 1, or with blank text read as 0, nothing changes and no
				// event is posted.
				if(checkCanSub(count)){
					viewHolder.et_prod_count.setText(--count+"");
					bookingItemVo.setBookingQuantity(count);
					EventBus.getDefault().post(getLists());
				}
			}
		});
		return convertView;
	}
	/**
	 * 切换选中状态并通知
	 * @param selectBookingItemVo
	 */
	private void itemChecked(SelectBookingItemVo selectBookingItemVo){
		// Toggles the model flag instead of reading the checkbox, so the posted list carries the
		// new selection even after the row is recycled.
		boolean isChecked=selectBookingItemVo.isChecked();
		selectBookingItemVo.setChecked(!isChecked);
		EventBus.getDefault().post(getLists());
	}
	/**
	 * 是否可以进行加操作
	 * @param checkCount 进行条件判断的商品数量
	 * @return true：可以加 false：不可以加
	 */
	private boolean checkCanAdd(int checkCount){
		// With max_count 20, a count of 19 passes and becomes 20, while 20 itself is refused.
		return checkCount!=max_count;
	}
	
	/**
	 * 是否可以进行减操作
	 * @param checkCount 进行条件判断的商品数量
	 * @return true：可以减 false：不可以减
	 */
	private boolean checkCanSub(int checkCount){
		return checkCount>min_count;
	}
	/**改变所有本地数据的状态值,并且刷新ListView**/
	public void changeCheckedMode(List<SelectBookingItemVo> productItems){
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
