/*
 * Checks the order management screen's four tabs against the stub's order/list answers, then
 * paging, deleting, paying from a row and opening an order's detail. Tests log in, usually add
 * unpaid orders through the stub's batchAdd, open the screen from home and read each tab's list
 * through the pager's fragments. Both the orders a tab's adapter holds and the rows it shows are
 * compared with what the stub reports.
 */
package com.obvelix.ppg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvelix.ppg.activity.HomeActivity;
import com.obvelix.ppg.activity.OrderDetailActivity;
import com.obvelix.ppg.activity.OrderManagementActivity;
import com.obvelix.ppg.activity.PayFailedActivity;
import com.obvelix.ppg.activity.PaySuccessActivity;
import com.obvelix.ppg.adapter.OrderManageGroupAdapter;
import com.obvelix.ppg.entity.OrderManageItemVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Order management (tabs, paging, delete, pay from a row) and order detail. */
public class OrderManagementTest extends AppTestBase {

    /**
     * Order status for each tab by index; the empty status asks for orders of every status.
     */
    private static final String[] STATUS = { "C", "R", "S", "" };

    /** The unpaid order that openWithNewOrder made. */
    private String number;

    private static OrderManagementActivity openOrders() {
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.bt_order_management).performClick();
        return next(home);
    }

    private OrderManagementActivity openWithNewOrder() {
        loginAs("seller");
        number = addOrder();
        return openOrders();
    }

    private static PullToRefreshListView tab(OrderManagementActivity orders, int index) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_order_manager);
        // Takes the list from the fragment the pager adapter returns for that index, so that
        // fragment's view must already have been created.
        return (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView()
                .findViewById(R.id.lv_order_list);
    }

    private static List<OrderManageItemVo> items(PullToRefreshListView tab) {
        // The adapter is wrapped for the pull-to-refresh header and footer; unwrapping it reads
        // the loaded orders themselves, off-screen rows included.
        return ((OrderManageGroupAdapter) ((HeaderViewListAdapter) tab.getRefreshableView().getAdapter())
                .getWrappedAdapter()).getLists();
    }

    private static List<String> shown(PullToRefreshListView tab) {
        List<String> numbers = new ArrayList<String>();
        for (OrderManageItemVo item : items(tab)) {
            numbers.add(item.getOrderNumber());
        }
        return numbers;
    }

    /** The row on screen that shows this order number. */
    private static View row(PullToRefreshListView tab, String number) {
        ListView list = tab.getRefreshableView();
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children without an order-number view are skipped; the wait covers a load still
                // in flight.
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_order_number);
                if (text != null && number.equals(text.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void click(PullToRefreshListView tab, String number) {
        ListView list = tab.getRefreshableView();
        View row = row(tab, number);
        // The position counts headers, matching what a real tap passes to the item listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** One unpaid order of the logged-in seller, made through the stub. */
    private static String addOrder() {
        // Each call adds one unpaid order of quantity 1, with a full address including the area
        // id.
        JsonNode answer = call("order/batchAdd", session() + "&consigneeName=王五&mobile=13700137000"
                + "&consigneeStateId=440000&consigneeCityId=440300&consigneeAreaId=440305&consigneeAddress=深南大道1号"
                + "&orderList[0].whCode=US01&orderList[0].delivery.code=USDHL"
                + "&orderList[0].itemList[0].sku=YY3001-01&orderList[0].itemList[0].quantity=1");
        return answer.get("orderList").get(0).get("orderNumber").getTextValue();
    }

    /** The order numbers the server lists for this status, pages 1..pages of 10. */
    private static List<String> listed(String status, int pages) throws Exception {
        List<String> numbers = new ArrayList<String>();
        // Pages are fetched in turn and joined, so pages=2 gives the first twenty orders the
        // server lists.
        for (int page = 1; page <= pages; page++) {
            for (JsonNode row : get("order/list", "orderStatus=" + status + "&page=" + page + "&pageSize=10").get("dataList")) {
                numbers.add(row.get("orderNumber").getTextValue());
            }
        }
        return numbers;
    }

    @Test
    public void eachTabListsItsStatusAndPagesThroughIt() throws Exception {
        loginAs("seller");
        // Ten more orders make sure the unpaid status fills more than one page of ten.
        for (int i = 0; i < 10; i++) {
            addOrder();
        }
        OrderManagementActivity orders = openOrders();
        for (int i = 0; i < 4; i++) {
            PullToRefreshListView tab = tab(orders, i);
            List<String> expected = listed(STATUS[i], 1);
            // Each tab's first load must match the server's first page, in the same order.
            waitFor(() -> shown(tab).equals(expected));
        }
        // Unpaid rows show the operation area; unshipped rows hide it.
        assertEquals(View.VISIBLE, row(tab(orders, 0), listed("C", 1).get(0)).findViewById(R.id.view_order_operate)
                .getVisibility());
        assertEquals(View.GONE, row(tab(orders, 1), listed("R", 1).get(0)).findViewById(R.id.view_order_operate)
                .getVisibility());

        PullToRefreshListView unpaid = tab(orders, 0);
        // A pull up appends page two; a further pull with nothing left shows the no-more-data
        // toast and changes nothing.
        pull(unpaid.getRefreshableView(), true);
        List<String> all = listed("C", 2);
        assertTrue(all.size() > 10);
        waitFor(() -> shown(unpaid).equals(all));
        pull(unpaid.getRefreshableView(), true);
        waitFor(() -> "没有更多数据了".equals(lastToast()));
        assertEquals(all, shown(unpaid));
        // A pull down reloads page one only, and the order just added comes first.
        String added = addOrder();
        pull(unpaid.getRefreshableView(), false);
        waitFor(() -> shown(unpaid).size() == 10);
        assertEquals(added, shown(unpaid).get(0));
        assertEquals(listed("C", 1), shown(unpaid));
    }

    @Test
    public void aFailedLoadEndsTheRefreshAndTheNextPullAsksForTheSamePage() throws Exception {
        loginAs("seller");
        for (int i = 0; i < 10; i++) {
            addOrder();
        }
        PullToRefreshListView unpaid = tab(openOrders(), 0);
        List<String> first = listed("C", 1);
        waitFor(() -> shown(unpaid).equals(first));
        // A failed page request must stop the refresh indicator, and the next pull asks for page
        // two again rather than skipping it.
        whileServerAnswers(500, "服务器错误", () -> pull(unpaid.getRefreshableView(), true));
        assertFalse(unpaid.isRefreshing());
        pull(unpaid.getRefreshableView(), true);
        List<String> all = listed("C", 2);
        waitFor(() -> shown(unpaid).equals(all));
    }

    @Test
    public void deleteRemovesTheOrderFromTheTabAndTheServer() throws Exception {
        OrderManagementActivity orders = openWithNewOrder();
        PullToRefreshListView unpaid = tab(orders, 0);
        row(unpaid, number).findViewById(R.id.bt_delete_order).performClick();
        waitFor(() -> !shown(unpaid).contains(number));
        assertEquals("删除订单成功!", lastToast());
        // Ten pages of every status are searched to confirm the server no longer holds it.
        assertFalse(listed("", 10).contains(number));

        // the "all" tab still shows it: deleting it again shows the server's reason and keeps the row
        PullToRefreshListView all = tab(orders, 3);
        row(all, number).findViewById(R.id.bt_delete_order).performClick();
        waitFor(() -> lastToast().contains("订单不存在"));
        assertTrue(shown(all).contains(number));
    }

    @Test
    public void payFromTheRowReachesPaySuccessAndTheUnshippedTab() throws Exception {
        OrderManagementActivity orders = openWithNewOrder();
        // Paying from the row goes straight to pay success, closes order management and moves the
        // order to status R.
        row(tab(orders, 0), number).findViewById(R.id.bt_pay_order).performClick();
        Activity success = next(orders);
        assertTrue(success instanceof PaySuccessActivity);
        assertTrue(orders.isFinishing());
        assertEquals("王五", text(success, R.id.tv_receiver_name));
        assertTrue(listed("R", 10).contains(number));

        success.findViewById(R.id.bt_see_order).performClick();
        // See-order reopens order management on tab 1, which then lists the paid order.
        OrderManagementActivity again = next(success);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_order_manager)).getCurrentItem());
        waitFor(() -> shown(tab(again, 1)).contains(number));

        // too little balance: pay failed, the order stays unpaid
        loginAs("lowbalance");
        // Logging in as another user replaces the stored session, so later calls act for that
        // user.
        OrderManagementActivity poor = openOrders();
        // Any unpaid order on that user's first page serves; the pay fails and the order stays in
        // status C.
        String unpaid = listed("C", 1).get(0);
        row(tab(poor, 0), unpaid).findViewById(R.id.bt_pay_order).performClick();
        assertTrue(next(poor) instanceof PayFailedActivity);
        assertTrue(listed("C", 1).contains(unpaid));
    }

    @Test
    public void rowOpensItsDetail() throws Exception {
        OrderManagementActivity orders = openWithNewOrder();
        PullToRefreshListView unpaid = tab(orders, 0);
        click(unpaid, number);
        Activity detail = next(orders);
        assertTrue(detail instanceof OrderDetailActivity);
        waitFor(() -> number.equals(text(detail, R.id.tv_order_number)));
        assertEquals("待付款", text(detail, R.id.tv_order_status));
        assertEquals("下单时间：", text(detail, R.id.text_order_time));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The first loaded unpaid row is the new order, since the newest comes first; the detail
        // shows its creation time in this format.
        assertEquals(format.format(new Date(items(unpaid).get(0).getCreateTime())), text(detail, R.id.tv_order_time));
        // An unpaid order hides the fee section and shows 暂无 for the tracking number.
        assertEquals(View.GONE, detail.findViewById(R.id.view_pay_fee).getVisibility());
        assertEquals("暂无", text(detail, R.id.tv_order_trackingNumber));
        assertEquals("王五", text(detail, R.id.tv_receiver_name));
        assertEquals("13700137000", text(detail, R.id.tv_receiver_phone));
        // The address joins province, city, district and street.
        assertEquals("广东省深圳市南山区深南大道1号", text(detail, R.id.tv_receiver_address));
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_order_list)).getAdapter().getCount());

        PullToRefreshListView shipped = tab(orders, 2);
        // A seeded shipped order: its time label becomes the payment time and the fee section
        // shows the shipping and paid amounts.
        click(shipped, "PO20250210090500001");
        Activity paid = next(orders);
        waitFor(() -> "已发货".equals(text(paid, R.id.tv_order_status)));
        assertEquals("付款时间：", text(paid, R.id.text_order_time));
        assertEquals(format.format(new Date(1739149920000L)), text(paid, R.id.tv_order_time));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.view_pay_fee).getVisibility());
        assertEquals("¥60.00", text(paid, R.id.tv_transportation_expenses));
        assertEquals("¥376.00", text(paid, R.id.real_expenses));
        assertEquals("9400110200881234567890", text(paid, R.id.tv_order_trackingNumber));
    }
}
