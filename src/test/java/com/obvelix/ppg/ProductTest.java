/*
 * Walks the seller from the launcher to the 商品精选 screen, then into category search, product
 * detail, the follow popup and the followed-products list, asserting what each screen shows from
 * the test server's catalogue. The helpers read list rows through the wrapped adapter, so
 * pull-to-refresh header rows are not counted, and they build row views afresh to read their text.
 * The detail screen's popup is reached through its private field. The home activity opened by
 * choice() is kept in a field, so the follow test can return to it after the detail screen
 * finishes. One test feeds malformed server answers and checks that the screens keep working.
 */
package com.obvelix.ppg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvelix.ppg.activity.AttentionActivity;
import com.obvelix.ppg.activity.ProductDetailActivity;
import com.obvelix.ppg.activity.ProductSearchActivity;
import com.obvelix.ppg.entity.ProductVo;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Product choice, category search, product detail and the follow popup. */
public class ProductTest extends AppTestBase {

    /**
     * Set by choice() and used only after the activities started from home have finished, to open
     * 我的关注 from the same home screen.
     */
    private Activity home;

    /** From the start as the seller: home, then 商品精选 with its first category loaded. */
    private Activity choice() {
        loginAs("seller");
        // Starts at the launcher intent, so the splash routes the logged-in seller to home the way
        // a real start would.
        home = next(open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.obvelix.ppg")));
        home.findViewById(R.id.bt_choice_goods).performClick();
        Activity choice = next(home);
        // The grid fills asynchronously from the server, so the test waits for at least one cell
        // before returning.
        waitFor(() -> grid(choice, R.id.gview_product_1).getCount() > 0);
        return choice;
    }

    private static GridView grid(Activity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible one. For example, position 1 with position 0 first visible uses child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static BaseAdapter rowsOf(ListView list) {
        // The pull-to-refresh list wraps its data adapter in a HeaderViewListAdapter. Unwrapping
        // it gives counts and items without the header and footer rows.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The text a row shows in one of its views. */
    private static String shown(ListView list, int position, int id) {
        // A new row is built with a null convertView, so the text does not depend on which rows
        // are currently on screen.
        View row = rowsOf(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String skus(ListView list) {
        // Joins the SKUs of all data rows with single spaces, for example "MB1001-01 MB1001-02".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rowsOf(list).getCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(((ProductVo) rowsOf(list).getItem(i)).getSku());
        }
        return sb.toString();
    }

    /** Taps a sort button and waits for the first page in the new order. */
    private static void sortBy(Activity search, ListView list, int id) {
        search.findViewById(id).performClick();
        // The first page of a category holds ten rows. Waiting for that count shows that the
        // re-sorted page has replaced the list, rather than reading the old order.
        waitFor(() -> rowsOf(list).getCount() == 10);
    }

    /** The sort arrow: "up" when drawn as sort_flag, "down" when rotated, and the button it sits right of. */
    private static String arrow(Activity search) {
        // The arrow is the fourth child of the sort bar.
        ImageView arrow = (ImageView) ((RelativeLayout) search.findViewById(R.id.rl_sort)).getChildAt(3);
        String way = shadowOf(arrow.getDrawable()).getCreatedFromResId() == R.drawable.sort_flag ? "up" : "down";
        // The downward arrow is a bitmap made at runtime from sort_flag turned 180 degrees, so its
        // description is checked to confirm how it was drawn.
        if ("down".equals(way)) {
            String made = shadowOf(((android.graphics.drawable.BitmapDrawable) arrow.getDrawable()).getBitmap()).getDescription();
            assertTrue(made, made.contains("sort_flag") && made.contains("rotate=180"));
        }
        // The RIGHT_OF rule holds the id of the view the arrow is placed after, so reading that
        // view's text names the active sort, for example "down 销量".
        int anchor = ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF];
        return way + " " + ((TextView) search.findViewById(anchor)).getText();
    }

    private static PopupWindow popup(Activity detail) {
        try {
            // The popup has no id to look it up by, so the screen's private apw field is read. It
            // is null until the screen creates the popup.
            Field field = ProductDetailActivity.class.getDeclaredField("apw");
            field.setAccessible(true);
            return (PopupWindow) field.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The popup's choice button with this text. */
    private static RadioButton option(PopupWindow popup, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // The search is limited to the popup's properties area. FIND_VIEWS_WITH_TEXT matches on
        // contained text, so the loop below keeps only a RadioButton whose text is exactly equal.
        popup.getContentView().findViewById(R.id.propertiesArea).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
                return (RadioButton) view;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /** Taps a choice, which must be enabled as a user could only tap that. */
    private static void choose(PopupWindow popup, String text) {
        // A disabled choice fails here instead of being clicked, because performClick would
        // otherwise change the state in a way a user could not.
        assertTrue(text, option(popup, text).isEnabled());
        option(popup, text).performClick();
    }

    private static String popupText(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void choiceShowsFourCategoriesWithTheirBestSellersAndOpensSearchAndDetail() {
        Activity choice = choice();
        assertEquals("商品精选", ((TextView) choice.findViewById(R.id.tv_header_title)).getText().toString());
        // The four category titles are joined in screen order, so both their names and their order
        // are checked.
        assertEquals("母婴用品 美妆个护 营养保健 服饰鞋包", text(choice, R.id.txt_category_1) + " "
                + text(choice, R.id.txt_category_2) + " " + text(choice, R.id.txt_category_3) + " "
                + text(choice, R.id.txt_category_4));
        // 母婴用品 has five products: the four best-selling ones are shown, best first
        GridView first = grid(choice, R.id.gview_product_1);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < first.getCount(); i++) {
            View cell = first.getAdapter().getView(i, null, first);
            names.append(((TextView) cell.findViewById(R.id.tv_choice_prod_name)).getText()).append(' ')
                    .append(((TextView) cell.findViewById(R.id.tv_choice_prod_price)).getText()).append(", ");
        }
        assertEquals("婴儿配方奶粉 ￥238.00, 婴儿纯棉连体衣 ￥129.00, 婴儿柔湿巾 ￥15.00, 宝宝防胀气奶瓶 ￥89.00, ", names.toString());

        // The fourth category block opens the search screen for 服饰鞋包.
        choice.findViewById(R.id.lay_4).performClick();
        Activity search = next(choice);
        assertTrue(search instanceof ProductSearchActivity);
        assertEquals("服饰鞋包", ((TextView) search.findViewById(R.id.tv_header_title)).getText().toString());
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_item_search_by_category)).getRefreshableView();
        waitFor(() -> rowsOf(list).getCount() > 0);
        // The search list shows every SKU of the category rather than only the best sellers.
        assertEquals("FS4001-01 FS4001-02 FS4001-03 FS4002-01 FS4002-02 FS4003-01 FS4003-02 FS4003-03", skus(list));

        // The first cell of the second category's grid opens its product detail.
        clickItem(grid(choice, R.id.gview_product_2), 0);
        Activity detail = next(choice);
        assertTrue(detail instanceof ProductDetailActivity);
        assertEquals("滋润口红", text(detail, R.id.txt_prod_name));
        assertEquals("210.00", text(detail, R.id.txt_prod_price));
    }

    @Test
    public void categorySearchSortsEachWayFlippingTheArrowAndPagesWithPullUp() {
        Activity choice = choice();
        choice.findViewById(R.id.lay_1).performClick();
        Activity search = next(choice);
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.lv_item_search_by_category);
        ListView list = pull.getRefreshableView();
        // The test waits for the first unsorted page before sorting, so that the later counts come
        // from the sort and not from the first load.
        waitFor(() -> rowsOf(list).getCount() == 10);

        // The first tap on a sort button sorts in descending order and draws the rotated arrow.
        sortBy(search, list, R.id.tv_sort_salesQuantity);
        assertEquals("MB1002-01 MB1002-03 MB1002-02 MB1004-01 MB1004-02 MB1001-01 MB1003-02 MB1001-03 MB1003-01 MB1001-02", skus(list));
        assertEquals("down 销量", arrow(search));
        // A second tap on the same button flips the order to ascending and turns the arrow back
        // up.
        sortBy(search, list, R.id.tv_sort_salesQuantity);
        assertEquals("MB1005-01 MB1001-04 MB1001-02 MB1003-01 MB1001-03 MB1003-02 MB1001-01 MB1004-02 MB1004-01 MB1002-02", skus(list));
        assertEquals("up 销量", arrow(search));
        // Switching to another button starts that sort in ascending order, so the cheapest product
        // comes first.
        sortBy(search, list, R.id.tv_sort_price);
        assertEquals("MB1004-01 MB1004-02 MB1003-01 MB1003-02 MB1001-01 MB1001-03 MB1001-04 MB1001-02 MB1005-01 MB1002-03", skus(list));
        assertEquals("up 价格", arrow(search));
        // Row 0 is the cheapest product, whose texts are read together from one freshly built row.
        assertEquals("婴儿柔湿巾 规格:80抽 包数:1包  15.00 库存：300", shown(list, 0, R.id.tv_prod_name2) + " "
                + shown(list, 0, R.id.tv_prod_attr2) + " " + shown(list, 0, R.id.tv_prod_price2) + " "
                + shown(list, 0, R.id.tv_inventory2));
        // The stock sort starts in descending order, unlike the price sort.
        sortBy(search, list, R.id.tv_sort_stock);
        assertEquals("MB1004-01 MB1004-02 MB1002-03 MB1002-01 MB1002-02 MB1001-01 MB1001-03 MB1001-02 MB1003-01 MB1003-02", skus(list));
        assertEquals("down 库存", arrow(search));

        // the next page keeps the sort; past the last page only a toast
        pull(list, true);
        // The second page adds only two rows, 10 + 2 = 12, and they keep the stock order.
        waitFor(() -> rowsOf(list).getCount() == 12);
        assertTrue(skus(list).endsWith("MB1003-02 MB1001-04 MB1005-01"));
        pull(list, true);
        waitFor(() -> "没有更多数据了".equals(lastToast()));
        // The failed extra page leaves the rows unchanged.
        assertEquals(12, rowsOf(list).getCount());

        // Position 1 counts the list's header row, so this opens data row 0, the first row of the
        // stock order, which is the same product as the first row of the price order.
        clickItem(list, 1);
        Activity detail = next(search);
        assertEquals("婴儿柔湿巾", text(detail, R.id.txt_prod_name));
        assertEquals("15.00", text(detail, R.id.txt_prod_price));
    }

    @Test
    public void productScreensTakeAnswersThatDoNotParse() {
        loginAs("seller");
        Activity[] empty = new Activity[1];
        // An HTML page with status 200 cannot be read as JSON. The choice screen opens anyway and
        // leaves its first grid empty.
        whileServerAnswers(200, "<html>维护中</html>", () -> empty[0] = open(new Intent("Action_Product_Choice")));
        assertEquals(0, grid(empty[0], R.id.gview_product_1).getCount());

        Activity choice = choice();
        choice.findViewById(R.id.lay_1).performClick();
        Activity search = next(choice);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_item_search_by_category)).getRefreshableView();
        waitFor(() -> rowsOf(list).getCount() == 10);
        CheckBox box = (CheckBox) OrderFlowTest.row(list, 0).findViewById(R.id.cb_item2);
        // A row is checked before the bad pages, so a row built later could carry the checked
        // state over.
        box.performClick();
        assertTrue(box.isChecked());
        // A dataList that is a number instead of an array adds no rows.
        whileServerAnswers(200, "{\"responseCode\":1,\"dataList\":7}", () -> pull(list, true));
        // a product without a warehouse, in a row that showed another product
        whileServerAnswers(200, "{\"responseCode\":1,\"dataList\":[{\"name\":\"无仓库商品\",\"sku\":\"X1\"}]}",
                () -> pull(list, true));
        // Ten rows plus the one readable product makes eleven, which shows that the earlier
        // malformed answer added nothing.
        assertEquals(11, rowsOf(list).getCount());
        View row = OrderFlowTest.row(list, 10);
        assertEquals("无仓库商品", OrderFlowTest.textOf(row, R.id.tv_prod_name2));
        // Without a warehouse the row shows its name but leaves price and stock blank.
        assertEquals("", OrderFlowTest.textOf(row, R.id.tv_prod_price2) + OrderFlowTest.textOf(row, R.id.tv_inventory2));
    }

    @Test
    public void followPopupPricesTheChoiceRefusesAnImpossibleOneAndFollowsIntoMyAttention() {
        Activity choice = choice();
        // The second cell of the first grid is 婴儿纯棉连体衣, the second best seller in the list checked
        // by the first test.
        clickItem(grid(choice, R.id.gview_product_1), 1);
        Activity detail = next(choice);
        assertEquals("婴儿纯棉连体衣", ((TextView) detail.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("129.00", text(detail, R.id.txt_prod_price));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_prod_head_img);
        // The images and the popup come from separate asynchronous loads, so the test waits for
        // both before using either.
        waitFor(() -> pager.getAdapter() != null && popup(detail) != null);
        assertEquals(3, pager.getAdapter().getCount());

        detail.findViewById(R.id.btn_add_attention).performClick();
        PopupWindow popup = popup(detail);
        assertTrue(popup.isShowing());
        assertEquals("婴儿纯棉连体衣", popupText(popup, R.id.tv_prod_detail_name));
        // the product's own sku and warehouse are preset
        assertTrue(option(popup, "粉色").isChecked() && option(popup, "66cm").isChecked() && option(popup, "香港仓").isChecked());
        assertEquals("129.00", popupText(popup, R.id.tv_prod_detai_price));

        choose(popup, "深圳保税仓");
        // Changing only the warehouse reprices the same SKU, from 129.00 to 119.00.
        assertEquals("119.00", popupText(popup, R.id.tv_prod_detai_price));
        // no blue sku ships from 美国仓
        choose(popup, "蓝色");
        // Choosing a colour disables the warehouses that have no SKU of that colour.
        assertFalse(option(popup, "美国仓").isEnabled());
        choose(popup, "73cm");
        // Blue 73cm in the bonded warehouse is priced at 129.00, so the price follows the full
        // combination of choices.
        assertEquals("129.00", popupText(popup, R.id.tv_prod_detai_price));

        // blue 73cm is only in the bonded warehouse
        choose(popup, "香港仓");
        popup.getContentView().findViewById(R.id.btn_sure_attention).performClick();
        // A combination that matches no SKU is refused with a toast and the popup stays open.
        assertEquals("请选择您要的商品信息！", lastToast());

        choose(popup, "深圳保税仓");
        popup.getContentView().findViewById(R.id.btn_sure_attention).performClick();
        // The follow request is asynchronous, so the test waits until the latest dialog carries
        // the success message.
        waitFor(() -> "关注成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 继续挑选
        // Running the posted main-looper work lets the button's dismissal of the popup and the
        // finish of the screen take effect before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(detail.isFinishing());

        home.findViewById(R.id.bt_my_attention).performClick();
        Activity attention = next(home);
        assertTrue(attention instanceof AttentionActivity);
        ListView list = ((PullToRefreshListView) attention.findViewById(R.id.lv_product_list)).getRefreshableView();
        waitFor(() -> rowsOf(list).getCount() > 0);
        // The new follow appears first in 我的关注, showing the exact colour and size chosen in the
        // popup.
        assertEquals("婴儿纯棉连体衣 颜色:蓝色 尺码:73cm  129.00", shown(list, 0, R.id.tv_prod_name) + " "
                + shown(list, 0, R.id.tv_prod_attr) + " " + shown(list, 0, R.id.tv_prod_price));
    }
}
