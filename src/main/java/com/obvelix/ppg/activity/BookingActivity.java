/*
 * Shows the user's booked items as a paged, checkable list and hands the checked items on to order
 * creation. A pull-down resets every list and the select-all state, then reloads page 1. A pull-up
 * moves to the next page and appends it. Each successful response adds its items to
 * orignalBookingItems and wraps them as unchecked SelectBookingItemVo rows in both
 * selecBookingItems and the adapter. Select-all clicks and row changes reported through
 * onEventMainThread both end in calculateByCheckedProducts, which recomputes the quantity total
 * and the select-all state. The confirm button collects the checked items' BookingItemVo objects
 * and either opens the add-order screen or returns them as a result.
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
import com.obvelix.ppg.adapter.BookingListAdapter;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.BookingItemVo;
import com.obvelix.ppg.entity.BookingVo;
import com.obvelix.ppg.entity.SelectBookingItemVo;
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

/**
 * 预订信息界面
 * @description: 此界面显示了已预订的商品列表,可勾选商品或全选,
 *               点击确定订单按钮后将选中的商品交给添加订单界面
 */
public class BookingActivity extends BaseActivity {
    private Button bt_confirm_order;
    private PullToRefreshListView lv_product_list;
    private ListView lv_real_list_view;
    private TextView tv_amount;
    private CheckBox cb_select_all;
    private TextView tv_select_all;
    /**
     * Mirrors the select-all checkbox. It is flipped on a checkbox click and then recomputed by
     * calculateByCheckedProducts and initDatas.
     */
    protected boolean isAllChecked;

    /**
     * 原始预订列表
     */
    private List<BookingItemVo> orignalBookingItems = new ArrayList<BookingItemVo>();
    /**
     * 选择过的预订列表
     */
    private List<SelectBookingItemVo> selecBookingItems = new ArrayList<SelectBookingItemVo>();
    /**
     * Receives the wrapper rows built in initDatas; its getLists() is the source for every
     * checked-item lookup.
     */
    private BookingListAdapter bookingListAdapter;
    /**
     * Holds only the most recently parsed page response; initDatas reads its data list, not the
     * accumulated one.
     */
    private BookingVo booking;
    /**
     * Made visible only when no items have been loaded across all pages so far.
     */
    private View view_not_booking;

    /**
     * One-based page number. A pull-up raises it before the request, and a refused or failed
     * response lowers it again when it is above 1.
     */
    private int page =1;

    /**
     * Fixed number of items asked for per page and sent with every request.
     */
    private int pageSize =10;

    @Override
    public void findViewById() {
        setHeaderTitle(R.string.products_purchased);
        bt_confirm_order = (Button) findViewById(R.id.bt_confirm_order);
        lv_product_list = (PullToRefreshListView) findViewById(R.id.lv_product_list);
        // The inner ListView of the pull-to-refresh wrapper; the adapter is set on it, not on the
        // wrapper.
        lv_real_list_view=lv_product_list.getRefreshableView();
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_amount.setText("0");
        tv_select_all.setText(R.string.check_all);
        // BOTH enables pull-down refresh and pull-up load-more, and both are handled in
        // setListener.
        lv_product_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 确定购买商品回调,将用户选中的商品信息返回给添加订单界面
     *
     * @param bookingItems
     */
    private void confirmOrder(List<BookingItemVo> bookingItems) {
        Intent intent = new Intent();
        // The extra is read back as Serializable, which the ArrayList built in the confirm handler
        // satisfies.
        intent.putExtra("products",(Serializable) bookingItems);
        // The extra picks the destination. 0 (absent) opens the add-order screen as a new
        // activity. PPGConstant.ADD_PRODUCT returns the items to the waiting caller with result
        // code ADD_ORDER. Any other value matches neither branch, so this screen stays open.
        int request = getIntent().getIntExtra("ADD_PRODUCT", 0);//0可忽略
        if (request == 0) {
            intent.setAction("Action_Add_Order");
            startActivity(intent);
            finish();
        } else if (request == PPGConstant.ADD_PRODUCT) {
            setResult(PPGConstant.ADD_ORDER, intent);
            finish();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_select_all:
                    // Toggles from the stored flag rather than reading the checkbox. allChecked
                    // then sets the checkbox explicitly to match.
                    isAllChecked = !isAllChecked;
                    allChecked(isAllChecked);
                    break;
                case R.id.bt_confirm_order:
                    List<BookingItemVo> bookingItems = new ArrayList<BookingItemVo>();
                    // Checked rows come from the adapter's list. With nothing checked, an empty
                    // list is still passed to confirmOrder.
                    List<SelectBookingItemVo> checedBookingItems=getChecedBookingItems(bookingListAdapter.getLists());
                    for(SelectBookingItemVo selectBookingItemVo:checedBookingItems){
                        bookingItems.add(selectBookingItemVo.getBookingItemVo());
                    }
                    confirmOrder(bookingItems);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置是否全选模式,更改界面显示结果
     *
     * @param isAllChecked
     */
    private void allChecked(boolean isAllChecked) {
        if (!isAllChecked) {
            tv_select_all.setText(R.string.check_all);
        } else {
            tv_select_all.setText(R.string.cancel);
        }
        cb_select_all.setChecked(isAllChecked);
        // Sets the same flag on every loaded row before the adapter is told to redraw.
        for (int i = 0; i < selecBookingItems.size(); i++) {
            selecBookingItems.get(i).setChecked(isAllChecked);
        }
        bookingListAdapter.changeCheckedMode(selecBookingItems);

        // Recounts from the adapter so the total reflects the flags just set. After select-all,
        // every row counts toward the quantity sum.
        calculateByCheckedProducts(getChecedBookingItems(bookingListAdapter.getLists()));
    }


    @Override
    public void inflateLayout() {
        setContentView(mainInflater.inflate(R.layout.activity_purchased_cart, null));
        view_not_booking = mainInflater.inflate(R.layout.activty_not_booking, null);
        setContentView(view_not_booking);
        view_not_booking.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        bt_confirm_order.setOnClickListener(onClickListener);
        cb_select_all.setOnClickListener(onClickListener);
        //设置列表的适配器
        bookingListAdapter = new BookingListAdapter(this);
        lv_real_list_view.setAdapter(bookingListAdapter);
        lv_product_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                page = 1;
                // Clears all three lists and resets the total and select-all UI, so the reload
                // from page 1 starts empty with nothing selected.
                orignalBookingItems.clear();
                selecBookingItems.clear();
                bookingListAdapter.clear();
                tv_amount.setText("0");
                tv_select_all.setText(R.string.check_all);
                isAllChecked = false;
                cb_select_all.setChecked(false);
                getDataFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载下一页
                page = page + 1;
                getDataFromServer();
            }

        });
    }

    /**
     * 在列表选择状态改变,及全选按钮被点击,所被选项被发生变化的情况下会进入此事件,
     * 此事件主要用于判断选中的商品信息
     * @param checkedBookingItems
     */
    protected void calculateByCheckedProducts(	List<SelectBookingItemVo> checkedBookingItems) {
        // Sums bookingQuantity over the checked rows rather than counting rows. For example, rows
        // with quantities 3 and 2 checked show "5".
        int checkedAmount=0;
        for(int i=0;i<checkedBookingItems.size();i++){
            checkedAmount=checkedAmount+checkedBookingItems.get(i).getBookingItemVo().getBookingQuantity();
        }
        tv_amount.setText(checkedAmount+"");
        // Select-all is derived by comparing the checked count with the loaded count. With nothing
        // loaded, 0 equals 0, so the box shows as checked.
        if (checkedBookingItems.size() == selecBookingItems.size()) {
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
        HttpUtil.get(this,"https://mobile-seller.shop.example/product/booking/list", requestParams,
                new BaseTextHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        // Stops the refresh indicator on every success, before the response code
                        // is checked.
                        lv_product_list.onRefreshComplete();
                        // Only a response whose responseCode equals RESPONSE_SUCCEED is parsed;
                        // any other code leaves the lists untouched.
                        if (responseCode == PPGConstant.RESPONSE_SUCCEED) {
                            booking = JSonUtils.readValue(responseString,
                                    BookingVo.class);
                            if (booking != null) {
                                // Accumulates every page. The empty view therefore depends on the
                                // total, so an empty later page keeps the list and reaches
                                // initDatas.
                                orignalBookingItems.addAll(booking.getDataList());
                                if (orignalBookingItems.size() == 0) {
                                    view_not_booking.setVisibility(View.VISIBLE);
                                } else {
                                    view_not_booking.setVisibility(View.GONE);
                                    Log.d("ppg", booking.toString());
                                    // 初始化列表数据
                                    initDatas();
                                }
                            }
                        } else if (page > 1) {
                            // The refused page is asked for again by the next pull-up.
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        // Only completes the indicator if a refresh is still in progress.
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
     * 将BookingItemVo类转换为SelectBookingItemVo类
     */
    protected void initDatas() {
        // This local shadows the field and holds only the newest page, so only that page is
        // wrapped and appended and earlier rows are not added twice.
        List<BookingItemVo> orignalBookingItems = booking.getDataList();
        List<SelectBookingItemVo> selectBookingItems = new ArrayList<SelectBookingItemVo>();
        for (int i = 0; i < orignalBookingItems.size(); i++) {
            // Each new row starts unchecked, whatever the select-all state was.
            SelectBookingItemVo selectBookingItemVo = new SelectBookingItemVo(false, orignalBookingItems.get(i));
            selectBookingItems.add(selectBookingItemVo);
        }
        this.selecBookingItems.addAll(selectBookingItems);
        this.bookingListAdapter.addAll(selectBookingItems);

        // An empty page shows the no-more-data toast. A non-empty page clears select-all, because
        // it has just added unchecked rows; rows checked earlier keep their flags.
        if(orignalBookingItems.size() ==0){
            toast= UIUtil.showToast(this,R.string.no_more_data);
        }else{
            tv_select_all.setText(R.string.check_all);
            isAllChecked = false;
            cb_select_all.setChecked(false);
        }

        // Logs this page's count next to the cumulative count in the field.
        Log.d("ppg", "本次请求条数：" + orignalBookingItems.size());
        Log.d("ppg", "全部请求条数：" + this.orignalBookingItems.size());
    }


    /**
     *列表的子项引发列表数据改变时,
     *发送一个事件到此处来更新界面
     * @param selectBookingItems
     */
    public void onEventMainThread(List<SelectBookingItemVo> selectBookingItems) {
        // Checked rows are taken from the list that came with the event, not from the adapter.
        List<SelectBookingItemVo> checedBookingItems=getChecedBookingItems(selectBookingItems);
        calculateByCheckedProducts(checedBookingItems);
    }

    /**
     * 获取选中的项
     * @param chooseBookingItems
     * @return
     */
    private List<SelectBookingItemVo> getChecedBookingItems(List<SelectBookingItemVo> chooseBookingItems) {
        // Builds a new list, so the input is not modified; an empty input yields an empty result.
        List<SelectBookingItemVo> checkedBookingItems = new ArrayList<SelectBookingItemVo>();
        for (SelectBookingItemVo selectBookingItemVo : chooseBookingItems) {
            if (selectBookingItemVo.isChecked()) {
                checkedBookingItems.add(selectBookingItemVo);
            }
        }
        return checkedBookingItems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
