/*
 * Drives the booking list, my-attention list, add-order form, pay center and pay result screens
 * under Robolectric against the stub seller API, checking totals, grouping, validation toasts and
 * the order state the stub then holds. Each test logs in through the stub, reaches screens from
 * home or by intent, and follows the app with next(). The helpers at the end, shared with
 * OrderRulesTest, find list rows, tick and confirm rows, hand results back to the add-order screen
 * and read the groups it shows.
 */
package com.obvelix.ppg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvelix.ppg.activity.AddOrderActivity;
import com.obvelix.ppg.activity.PayFailedActivity;
import com.obvelix.ppg.entity.ResOrderVo;
import com.obvelix.ppg.util.JSonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Booking list, my attention, add order, pay center, pay success and pay failed. */
public class OrderFlowTest extends AppTestBase {

    /**
     * A page holds ten rows and tv_amount is the sum of the ticked rows' quantities, so raising
     * one ticked row and lowering the other keeps 5, and select-all over the ten rows gives 19.
     */
    @Test
    public void bookingListPagesChecksCountsAndConfirmsToAddOrder() {
        loginAs("seller");
        Activity booking = fromHome(R.id.bt_products_purchased);
        ListView list = list(booking);
        waitFor(() -> items(list) == 10);
        assertEquals("205.50", textOf(row(list, 4), R.id.tv_prod_price));
        click(row(list, 0), R.id.cb_item);
        click(row(list, 1), R.id.cb_item);
        assertEquals("5", text(booking, R.id.tv_amount));
        click(row(list, 0), R.id.tv_add_count);
        click(row(list, 1), R.id.tv_sub_count);
        assertEquals("3", textOf(row(list, 0), R.id.et_prod_count));
        assertEquals("5", text(booking, R.id.tv_amount));
        booking.findViewById(R.id.cb_select_all).performClick();
        assertEquals("19", text(booking, R.id.tv_amount));
        assertEquals("取消", text(booking, R.id.tv_select_all));

        // Page two adds two unticked rows, so the select-all label returns to 全选; ticking all
        // again adds their 6 for 25. A pull-down refresh reloads page one with nothing ticked,
        // giving 0.
        pull(list, true);
        waitFor(() -> items(list) == 12);
        assertEquals("全选", text(booking, R.id.tv_select_all));
        booking.findViewById(R.id.cb_select_all).performClick();
        assertEquals("25", text(booking, R.id.tv_amount));
        pull(list, false);
        waitFor(() -> items(list) == 10);
        assertEquals("0", text(booking, R.id.tv_amount));

        // Confirming two ticked rows closes the list and opens add-order, which groups them by
        // warehouse and delivery method.
        click(row(list, 0), R.id.tv_add_count);
        check(booking, 0, 1);
        assertTrue(booking.isFinishing());
        groups(next(booking), "香港仓 香港EMS直邮 x3 | 深圳保税仓 保税区圆通 x3");
    }

    @Test
    public void attentionConfirmsCheckedItemsToAddOrder() {
        loginAs("seller");
        Activity attention = fromHome(R.id.bt_my_attention);
        ListView list = list(attention);
        waitFor(() -> items(list) == 5);
        assertEquals("79.00", textOf(row(list, 0), R.id.tv_prod_price));
        // Row 0 raised to 2 plus row 2 at 1 gives 3; both share one warehouse, so add-order shows
        // one group holding two items.
        click(row(list, 0), R.id.tv_add_count);
        check(attention, 0, 2);
        assertEquals("3", text(attention, R.id.tv_amount));
        ListView groups = groups(next(attention), "深圳保税仓 保税区圆通 x2 x1");
        ListView items = (ListView) groups.getChildAt(0).findViewById(R.id.lv_product_list);
        assertEquals("119.50", textOf(items.getChildAt(1), R.id.tv_prod_price));
    }

    @Test
    public void aBlankQuantityCountsAsNoneAndAFailedPageIsAskedForAgain() {
        loginAs("seller");
        Activity booking = fromHome(R.id.bt_products_purchased);
        ListView list = list(booking);
        waitFor(() -> items(list) == 10);
        // An emptied quantity field adds nothing, so only the second row's quantity makes the
        // total.
        checkWithTheFirstQuantityBlank(list);
        assertEquals("3", text(booking, R.id.tv_amount));
        // The page request answered with 500 is not counted as loaded: the next pull up asks for
        // page two again and the list still reaches 12.
        whileServerAnswers(500, "服务器错误", () -> pull(list, true));
        pull(list, true);
        waitFor(() -> items(list) == 12);

        Activity attention = fromHome(R.id.bt_my_attention);
        ListView followed = list(attention);
        waitFor(() -> items(followed) == 5);
        // The attention list treats a blank quantity the same way.
        checkWithTheFirstQuantityBlank(followed);
        assertEquals("1", text(attention, R.id.tv_amount));
    }

    /** Clears the first row's quantity, then checks the first two rows. */
    private static void checkWithTheFirstQuantityBlank(ListView list) {
        ((EditText) row(list, 0).findViewById(R.id.et_prod_count)).setText("");
        click(row(list, 0), R.id.cb_item);
        click(row(list, 1), R.id.cb_item);
    }

    @Test
    public void addOrderChecksTheFormUploadsTheIdCardAndSubmitsToPayCenter() throws IOException {
        loginAs("seller");
        AddOrderActivity add = fromHome(R.id.bt_add_order);
        // Each submit fixes one more field and expects the toast of the next rule it breaks,
        // starting with no products picked.
        submit(add, "请先添加要下单的商品");
        // Three rows from the booking cart fall into three warehouse groups, and the ID-card
        // upload section is shown for this selection.
        addFrom(add, R.id.bt_from_purchased_cart, 0, 1, 2);
        groups(add, "香港仓 香港EMS直邮 x2 | 深圳保税仓 保税区圆通 x3 | 美国仓 美国邮政转运 x1");
        assertEquals(View.VISIBLE, add.findViewById(R.id.view_upload_idCard).getVisibility());
        // The address field joins the picked province, city and district with no separators.
        pickAddress(add, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(add, R.id.et_receiver_address));

        submit(add, "请将收货信息填写完整");
        // The mobile has ten digits and fails the phone rule; once fixed, the ID number ending in
        // 1 fails its check digit, while the same number ending in X passes.
        fill(add, "王五", "1380013800", "110105194912310021", "科技园南路88号", "518057");
        submit(add, "请输入正确的手机号码");
        type(add, R.id.et_receiver_phone, "13800138000");
        submit(add, "身份证号码校验位错误，不是有效的身份证号码");
        type(add, R.id.et_receiver_idcard, "11010519491231002X");
        submit(add, "请上传收货人身份证正反面照片");
        upload(add, R.id.bt_upload_front);
        upload(add, R.id.bt_upload_back);

        // One order is made per warehouse group, so the pay center lists three numbers, one per
        // line, and the sum of their fees.
        add.findViewById(R.id.bt_order_submit).performClick();
        Activity pay = next(add);
        String[] numbers = text(pay, R.id.tv_order_number).trim().split("\n");
        assertEquals(3, numbers.length);
        assertEquals("￥1141.00", text(pay, R.id.tv_pay_amount));
        // The first order is stored unpaid (C) with the area id of the district picked above.
        JsonNode order = get("order/detail", "orderNumber=" + numbers[0]);
        assertEquals("C 王五 440305 288.0", order.get("orderStatus").getTextValue() + " " + order.get("consigneeName").getTextValue()
                + " " + order.get("consigneeAreaId") + " " + order.get("totalFee"));
    }

    @Test
    public void payCenterPaysToSuccessShowingTheAddressFromTheProvinceData() {
        loginAs("seller");
        // as the add-order screen sends it for one of the four cities it sends no area id for
        JsonNode added = call("order/batchAdd", session() + "&consigneeName=赵六&mobile=13912345678&consigneeStateId=650000"
                + "&consigneeCityId=659001&consigneeAddress=北四路1号&consigneePostCode=832000&orderList[0].whCode=US01"
                + "&orderList[0].delivery.code=USPS&orderList[0].itemList[0].sku=YY3001-01&orderList[0].itemList[0].quantity=2");
        // The batchAdd answer is read straight into the ResOrderVo that the pay center takes as
        // its resOrderVo extra.
        Activity pay = open(new Intent("Action_Pay_Center").putExtra("resOrderVo",
                JSonUtils.readValue(added.toString(), ResOrderVo.class)));
        String number = added.get("orderList").get(0).get("orderNumber").getTextValue();
        assertEquals(number + "\n", text(pay, R.id.tv_order_number));
        assertEquals("￥376.00", text(pay, R.id.tv_pay_amount));
        pay.findViewById(R.id.bt_pay_order).performClick();
        Activity success = next(pay);
        assertEquals("赵六", text(success, R.id.tv_receiver_name));
        assertEquals("13912345678", text(success, R.id.tv_receiver_phone));
        // With no area id the address is province, city and street only.
        assertEquals("新疆维吾尔自治区石河子市北四路1号", text(success, R.id.tv_receiver_address));
        JsonNode order = get("order/detail", "orderNumber=" + number);
        // Paying moves the order to status R and records the paid fee.
        assertEquals("R 376.0", order.get("orderStatus").getTextValue() + " " + order.get("payFee"));

        success.findViewById(R.id.bt_see_order).performClick();
        Intent orders = shadowOf(success).getNextStartedActivity();
        assertEquals("Action_Order_Management", orders.getAction());
        // See-order opens order management on tab 1, the tab for status R.
        assertEquals(1, orders.getIntExtra("currentItem", 0));
    }

    @Test
    public void payingWithTooLowABalanceListsTheUnpaidOrder() {
        loginAs("lowbalance");
        String number = "PO20250302162000001";// the seed's unpaid order of 196
        // A pay center built from only the number and fee of an order the stub already holds.
        Activity pay = open(new Intent("Action_Pay_Center").putExtra("resOrderVo",
                JSonUtils.readValue("{\"orderList\":[{\"orderNumber\":\"" + number + "\",\"totalFee\":196}]}", ResOrderVo.class)));
        pay.findViewById(R.id.bt_pay_order).performClick();
        Activity failed = next(pay);
        assertTrue(failed instanceof PayFailedActivity);
        // Each failed order gets a numbered line ending in a newline, the failed-number list does
        // the same, and the order keeps status C.
        assertEquals("1、订单" + number + "支付失败：账户余额不足（余额￥10.00，应付￥196.00）\n", text(failed, R.id.tv_error_info));
        assertEquals(number + "\n", text(failed, R.id.tv_fail_order_number));
        assertEquals(View.GONE, failed.findViewById(R.id.view_pay_success).getVisibility());
        assertEquals("C", get("order/detail", "orderNumber=" + number).get("orderStatus").getTextValue());
        failed.findViewById(R.id.bt_ok).performClick();
        assertEquals("Action_Order_Management", shadowOf(failed).getNextStartedActivity().getAction());
    }

    // helpers, also used by OrderRulesTest

    static <T extends Activity> T fromHome(int button) {
        // Opens home by its intent action and returns whichever screen the button starts.
        Activity home = open(new Intent("Action_Home"));
        home.findViewById(button).performClick();
        return next(home);
    }

    static ListView list(Activity activity) {
        // The screen's list sits inside a PullToRefreshListView; the tests work with the inner
        // ListView.
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_product_list)).getRefreshableView();
    }

    static int items(ListView list) {
        // The adapter count includes header and footer views, so they are taken off to count data
        // rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        // Only on-screen rows have child views, so the list scrolls to the row first; idling lets
        // the layout pass run before the child is read.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Children are numbered from the first visible position, not from the adapter's position
        // 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void check(Activity screen, int... rows) {
        ListView list = list(screen);
        // Waits for the first load so the row views exist, then ticks each row and confirms.
        waitFor(() -> items(list) > 0);
        for (int row : rows) {
            click(row(list, row), R.id.cb_item);
        }
        screen.findViewById(R.id.bt_confirm_order).performClick();
    }

    /**
     * source is the popup button choosing the list to add from; that screen opens from the intent
     * add-order started, and its result code and intent are handed back as on finish.
     */
    static void addFrom(Activity add, int source, int... rows) {
        add.findViewById(R.id.bt_add_product).performClick();
        click(popup(), source);
        Intent request = shadowOf(add).getNextStartedActivity();
        Activity list = open(request);
        check(list, rows);
        shadowOf(add).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** waits for the add-order groups to show as "warehouse method xQuantity... | ..." */
    static ListView groups(Activity add, String expected) {
        ListView groups = (ListView) add.findViewById(R.id.lv_add_product);
        // On timeout, compares once more with assertEquals so the failure shows the expected and
        // shown strings.
        try {
            waitFor(() -> expected.equals(shown(groups)));
        } catch (AssertionError e) {
            assertEquals(expected, shown(groups));
        }
        return groups;
    }

    private static String shown(ListView groups) {
        StringBuilder shown = new StringBuilder();
        // Reads only the child views on screen: each group's warehouse and chosen delivery method,
        // then each item's count.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View group = groups.getChildAt(i);
            shown.append(i > 0 ? " | " : "").append(textOf(group, R.id.tv_warehouse_address)).append(' ')
                    .append(textOf(group, R.id.et_select_logistics));
            ListView items = (ListView) group.findViewById(R.id.lv_product_list);
            for (int j = 0; j < items.getChildCount(); j++) {
                shown.append(' ').append(textOf(items.getChildAt(j), R.id.tv_purchased_count));
            }
        }
        return shown.toString();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    static void touch(View view) {
        // A press and release at one point, for views that react to touch rather than to click.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** name, mobile, ID card number, street address, post code */
    static void fill(Activity add, String... values) {
        // values must follow this order and hold at least five entries.
        int[] ids = { R.id.et_receiver_name, R.id.et_receiver_phone, R.id.et_receiver_idcard,
                R.id.et_receiver_address_detail, R.id.et_receiver_address_zipcode };
        for (int i = 0; i < ids.length; i++) {
            type(add, ids[i], values[i]);
        }
    }

    static void submit(Activity add, String message) {
        // Clears earlier toasts so a stale one cannot match; a submit that shows no toast leaves
        // lastToast null and the assert fails.
        ShadowToast.reset();
        add.findViewById(R.id.bt_order_submit).performClick();
        assertEquals(message, lastToast());
    }

    static void pickAddress(AddOrderActivity add, String... names) {
        // Touching the address field opens the picker popup with province, city and district
        // lists.
        touch(add.findViewById(R.id.et_receiver_address));
        View popup = popup();
        int[] lists = { R.id.lv_address_province, R.id.lv_address_city, R.id.lv_address_district };
        for (int i = 0; i < 3; i++) {
            ListView list = (ListView) popup.findViewById(lists[i]);
            int position = 0;
            // Searches the adapter's items, not the visible rows, for the wanted name, then clicks
            // that row.
            while (!names[i].equals(list.getAdapter().getItem(position))) {
                position++;
            }
            list.performItemClick(row(list, position), position, position);
        }
        popup.findViewById(R.id.bt_address_confirm).performClick();
        // The confirm counts as done once the screen's consigneeCityId field is no longer 0.
        waitFor(() -> (int) ReflectionHelpers.getField(add, "consigneeCityId") != 0);
    }

    static void upload(Activity add, int button) throws IOException {
        File photo = File.createTempFile("idcard", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowToast.reset();
        add.findViewById(button).performClick();
        // The button must start an ACTION_PICK; the temp file's URI comes back as the picked
        // image, and the test waits for the 上传成功 toast.
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "上传成功".equals(lastToast()));
    }
}
