/*
 * Tests the order screens in two ways: MatcherUtil's checks of mobile numbers, post codes and ID
 * cards are called directly, and AddOrderActivity is driven through the static helpers imported
 * from OrderFlowTest. Each order starts from the purchased-products screen with the chosen rows
 * checked. The expected group strings list the warehouse groups separated by |, each giving its
 * warehouse, its delivery method and the quantities of its items in order. The ID card test ties
 * the upload area and the number field to the chosen delivery methods, then reads the saved total
 * back from the server's order/detail answer.
 */
package com.obvelix.ppg;

import static com.obvelix.ppg.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obvelix.ppg.activity.AddOrderActivity;
import com.obvelix.ppg.activity.PayCenterActivity;
import com.obvelix.ppg.util.MatcherUtil;

import java.text.ParseException;

import org.junit.Test;

/** The rules the order screens rest on: input checks, warehouse grouping with quantity merge, the ID card rule. */
public class OrderRulesTest extends AppTestBase {

    @Test
    public void matcherUtilAcceptsOnlyWellFormedMobilesPostCodesAndIdCards() throws ParseException {
        assertTrue(MatcherUtil.isMobileNO("13800138000"));
        // Each bad number differs from the accepted one in a single way: the second digit, ten or
        // twelve digits, a letter, or nothing at all. The string is also the assertion message, so
        // a failure names the case.
        for (String bad : new String[] { "12800138000", "1380013800", "138001380001", "1380013800a", "" }) {
            assertFalse(bad, MatcherUtil.isMobileNO(bad));
        }
        assertTrue(MatcherUtil.isPost("518057"));
        assertFalse(MatcherUtil.isPost("51805"));
        assertFalse(MatcherUtil.isPost("5180a7"));

        // An empty result means the number passed; otherwise the result is the message of the
        // check that failed, and each case below fails a different check.
        assertEquals("", MatcherUtil.IDCardValidate("11010519491231002X"));
        // A lower-case x as the last character is accepted just like an upper-case X.
        assertEquals("", MatcherUtil.IDCardValidate("11010519491231002x"));
        assertEquals("", MatcherUtil.IDCardValidate("110105200002290013"));
        assertEquals("身份证号码长度应该为18位", MatcherUtil.IDCardValidate("1101051949123100"));
        assertEquals("身份证号码前17位应全部为数字", MatcherUtil.IDCardValidate("1101051949123A002X"));
        // This differs from the accepted number above only in the birth year, so the date check
        // has to reject 29 February in a year that is not a leap year.
        assertEquals("身份证号码中的出生日期无效", MatcherUtil.IDCardValidate("110105190102290011"));
        assertEquals("身份证号码中的出生日期不在有效范围", MatcherUtil.IDCardValidate("110105299901010011"));
        assertEquals("身份证号码校验位错误，不是有效的身份证号码", MatcherUtil.IDCardValidate("110105194912310021"));
    }

    @Test
    public void addOrderGroupsItemsByWarehouseAndMergesRepeatedOnes() {
        loginAs("seller");
        AddOrderActivity add = addOrderWith(0, 1);
        // Rows 0 and 1 come from different warehouses, so they form two groups, each already
        // showing a delivery method.
        groups(add, "香港仓 香港EMS直邮 x2 | 深圳保税仓 保税区圆通 x3");
        addFrom(add, R.id.bt_from_my_attention, 1);// MZ2002-01 in HK01
        // An item from a warehouse that already has a group joins that group as a second entry.
        groups(add, "香港仓 香港EMS直邮 x2 x1 | 深圳保税仓 保税区圆通 x3");
        addFrom(add, R.id.bt_from_purchased_cart, 0, 2);// MB1001-01 again, and one in US01
        // The repeated item is merged into its existing entry, so the first Hong Kong entry grows
        // from x2 to x4 instead of a third entry appearing. The warehouse not seen before opens a
        // new group at the end.
        ListView groups = groups(add, "香港仓 香港EMS直邮 x4 x1 | 深圳保税仓 保税区圆通 x3 | 美国仓 美国邮政转运 x1");
        // Deleting the second group removes the bonded-warehouse items together with it.
        click(groups.getChildAt(1), R.id.bt_delete_order);
        groups(add, "香港仓 香港EMS直邮 x4 x1 | 美国仓 美国邮政转运 x1");
        addFrom(add, R.id.bt_from_my_attention, 0);// FS4003-02 in SZ01: the removed group's items stay out
        // The item starts a new group at the end holding only its own x1.
        groups(add, "香港仓 香港EMS直邮 x4 x1 | 美国仓 美国邮政转运 x1 | 深圳保税仓 保税区圆通 x1");
    }

    @Test
    public void idCardIsAskedAsTheChosenDeliveryMethodsNeedIt() {
        loginAs("seller");
        AddOrderActivity add = addOrderWith(0, 1, 2);
        // With these three methods the photo upload area is shown.
        ListView groups = groups(add, "香港仓 香港EMS直邮 x2 | 深圳保税仓 保税区圆通 x3 | 美国仓 美国邮政转运 x1");
        View upload = add.findViewById(R.id.view_upload_idCard), idCard = add.findViewById(R.id.et_receiver_idcard);
        assertEquals(View.VISIBLE, upload.getVisibility());
        touch(groups.getChildAt(0).findViewById(R.id.et_select_logistics));
        ListView methods = (ListView) popup().findViewById(R.id.lv_select_logistic_mode);
        methods.performItemClick(row(methods, 1), 1, 1);// 顺丰国际快递: the number only
        groups(add, "香港仓 顺丰国际快递 x2 | 深圳保税仓 保税区圆通 x3 | 美国仓 美国邮政转运 x1");
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(View.VISIBLE, idCard.getVisibility());
        pickAddress(add, "浙江省", "杭州市", "西湖区");
        fill(add, "钱七", "13712345678", "", "文三路1号", "310012");
        // The ID number field is still empty, so submission is refused with the
        // incomplete-information message.
        submit(add, "请将收货信息填写完整");
        // This is the number the validator test accepts.
        type(add, R.id.et_receiver_idcard, "110105200002290013");
        add.findViewById(R.id.bt_order_submit).performClick();
        // Only the first line of the order-number text is used, since the text may hold one order
        // number per line.
        String first = text(next(add), R.id.tv_order_number).split("\n")[0];
        // The expected fee is 129 × 2 plus 45. It is compared with the totalFee the server stored,
        // not with the screen.
        assertEquals(129 * 2 + 45, get("order/detail", "orderNumber=" + first).get("totalFee").getIntValue());

        // A US-only order needs neither the upload nor the number, so it submits straight to the
        // pay center with the ID field left empty.
        add = addOrderWith(2);
        groups(add, "美国仓 美国邮政转运 x1");
        assertEquals(View.GONE, add.findViewById(R.id.view_upload_idCard).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.et_receiver_idcard).getVisibility());
        pickAddress(add, "北京市", "北京市", "海淀区");
        fill(add, "孙八", "13612345678", "", "中关村大街1号", "100080");
        add.findViewById(R.id.bt_order_submit).performClick();
        assertTrue(next(add) instanceof PayCenterActivity);
    }

    /**
     * Opens the purchased-products screen from home, checks the given rows and returns the
     * add-order screen that the booking screen started.
     */
    private static AddOrderActivity addOrderWith(int... rows) {
        Activity booking = fromHome(R.id.bt_products_purchased);
        check(booking, rows);
        return next(booking);
    }
}
