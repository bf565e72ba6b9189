/*
 * Shows a paged list of orders filtered by the status string given to newInstance, inside a
 * pull-to-refresh list that works in both directions. Pull-down goes back to page 1 and clears
 * both the fragment's own list and the adapter; pull-up asks for the next page. Both then append
 * the server's results through getDataFromServer. orderManageItems mirrors what was added to the
 * adapter and is what item clicks index into, so the two must be cleared and filled together. A
 * refused or failed page request steps the page counter back so the same page can be asked for
 * again.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.OrderManageGroupAdapter;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.OrderManageItemVo;
import com.obvelix.ppg.entity.OrderManageVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 订单列表接口
 * 
 */

public class OrderFagment extends Fragment
{
    private String orderStatus = null; // 订单状态

    private List<OrderManageItemVo> orderManageItems = new ArrayList<OrderManageItemVo>();

    private OrderManageVo orderManageVo;

    /**
     * Number of the page last requested, starting at 1; for example, after two pull-ups it is 3,
     * and if that request fails it drops back to 2.
     */
    private int page = 1; // 默认当前页

    private int pageSize = 10; // 默认页大小:一页10条数据

    private PullToRefreshListView lv_order_list;

    private ListView real_list_view;

    private OrderManageGroupAdapter orderManageGroupAdapter;

    private View mView;

    /**
     * The first load from onCreateView runs with this false, so an empty first page shows no
     * toast.
     */
    private boolean manualRefresh = false; // 页面关闭前是否进行过下拉刷新或上拉加载操作

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read without a check, so the fragment must be created through newInstance.
        orderStatus = getArguments().getString("orderStatus");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_order_manager, container, false);
        lv_order_list = (PullToRefreshListView) mView.findViewById(R.id.lv_order_list);
        // BOTH turns on pull-down for refresh and pull-up for the next page, which the listener
        // below handles.
        lv_order_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper contains.
        real_list_view = lv_order_list.getRefreshableView();
        orderManageGroupAdapter = new OrderManageGroupAdapter(getActivity());
        real_list_view.setAdapter(orderManageGroupAdapter);
        lv_order_list.setOnItemClickListener(onItemClickListener);
        lv_order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                manualRefresh = true;
                page = 1;
                orderManageItems.clear();
                orderManageGroupAdapter.clear();
                getDataFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                manualRefresh = true;
                page++;
                getDataFromServer();
            }
        });
        orderManageGroupAdapter.setOnOrderDeleteListener(new OrderManageGroupAdapter.OnOrderDeleteListener()
        {

            @Override
            public void onOrderDeleteListener(OrderManageItemVo manageItemVo)
            {
                // Only the fragment's list is updated here; it must stay in step because item
                // clicks look orders up in it by index.
                orderManageItems.remove(manageItemVo);
            }
        });
        getDataFromServer();
        return mView;
    }

    /*************************
     *  访问网络获取数据
     *************************/
    private void getDataFromServer()
    {
        BaseRequestParams params = new BaseRequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("orderStatus", orderStatus);
        HttpUtil.get(getActivity(), "https://mobile-seller.shop.example/order/list", null, params, new BaseTextHttpResponseHandler(
                getActivity())
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                super.onSuccess(statusCode, headers, responseString);
                // The refresh indicator is stopped on every successful response, before the code
                // is checked, so a refused page does not leave it spinning.
                lv_order_list.onRefreshComplete();
                if (responseCode == PPGConstant.RESPONSE_SUCCEED)
                {
                    orderManageVo = JSonUtils.readValue(responseString, OrderManageVo.class);
                }
                else
                {
                    // The refused page is asked for again by the next pull-up.
                    if (page > 1)
                    {
                        page--;
                    }
                    return;
                }
                if (orderManageVo != null)
                {
                    Log.d("ppg", orderManageVo.toString());
                    List<OrderManageItemVo> dataList = orderManageVo.getDataList();
                    List<OrderManageItemVo> deleteItem = new ArrayList<OrderManageItemVo>();
                    // Orders with a null or empty status are dropped before being stored; the
                    // removed set is kept to decide about the toast.
                    for (OrderManageItemVo orderManageItemVo : dataList)
                    {
                        if (TextUtils.isEmpty(orderManageItemVo.getOrderStatus()))
                        {
                            deleteItem.add(orderManageItemVo);
                        }
                    }
                    dataList.removeAll(deleteItem);
                    orderManageItems.addAll(dataList);
                    orderManageGroupAdapter.addAll(dataList);
                    // The no-more-data toast shows only when a user-triggered load brought no
                    // orders and none were filtered out, such as a pull-up past the last page. The
                    // toast is stored on the host, so this fragment must sit in an
                    // OrderManagementActivity.
                    if (dataList.size() == 0 && manualRefresh && deleteItem.size() == 0)
                    {
                        ((OrderManagementActivity) getActivity()).toast = UIUtil.showToast(getActivity(),
                                R.string.no_more_data);
                    }
                    Log.d("ppg", "本次请求订单条数：" + dataList.size());
                    Log.d("ppg", "全部请求订单条数：" + orderManageItems.size());
                }
                else
                {
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Completion is signalled only while the list shows a refresh in progress.
                if (lv_order_list.isRefreshing())
                {
                    lv_order_list.onRefreshComplete();
                }
                // The failed page is asked for again by the next pull-up.
                if (page > 1)
                {
                    page--;
                }
            }
        });
    }

    /*************************
     *  按订单状态创建实例
     *************************/
    public static Fragment newInstance(String orderStatus)
    {
        OrderFagment fragment = new OrderFagment();
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /*************************
     *  列表项点击事件
     *************************/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Opens the detail screen by implicit action and passes the order number under the key
            // that screen reads. The row id, not the position, is used as the index into
            // orderManageItems, so this relies on the adapter's ids matching list indexes.
            Intent intent = new Intent("Action_Order_Detail");
            intent.putExtra("orderNumber", orderManageItems.get((int) id).getOrderNumber());
            startActivity(intent);
        }
    };

    @Override
    public void onStop()
    {
        super.onStop();
        // Resetting the flag makes later loads count as automatic until the user pulls again.
        manualRefresh = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
