/*
 * Covers the manager order list, the fund totals and refunds against the pay host that
 * WeiXinPayV1Config names. The order helper writes an order together with its payment bill, and
 * paid registers that order as paid at the pay host. refund then posts to /manager/order/refund,
 * and the assertions read the order status, the bills with status 2, the messages keyed by product
 * id and the validity of the linked teacher-side activity or course. In these tests status 4 is
 * the state whose refund moves validity, 2 is a paid order, and a refund ends in 5 when approved
 * or 6 when declined.
 */
package com.velvavia.kids;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.config.WeiXinPayV1Config;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsOrder;
import com.velvavia.kids.pojos.dao.KidsOrderBill;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;
import com.velvavia.kids.pojos.dao.teacher.KidsMessage;
import com.velvavia.kids.service.KidsOrderBillService;
import com.velvavia.kids.service.KidsOrderService;
import com.velvavia.kids.service.teacher.KidsMessageService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.service.http.OkHttpUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OrderTest extends KidsTestBase {
    @Resource
    KidsOrderService orderService;
    @Resource
    KidsOrderBillService billService;
    @Resource
    KidsMessageService messageService;
    @Resource
    TeacherKidsActivityService activityService;
    @Resource
    TeacherKidsCourseService courseService;
    @Resource
    WeiXinPayV1Config pay;

    /** 已支付的订单和它的支付流水；copyId 为老师端的活动或课程 */
    private KidsOrder order(String name, String money, int productType, int status, int purchaseDay, String copyId) {
        KidsOrder order = new KidsOrder();
        order.setOrderNo("NO" + IdUtil.fastSimpleUUID());
        order.setTransactionId("TX" + IdUtil.fastSimpleUUID());
        order.setUserId(IdUtil.fastSimpleUUID());
        order.setUserName("园长" + name);
        order.setBuyerType(1);
        order.setProductType(productType);
        order.setProductId(IdUtil.fastSimpleUUID());
        order.setProductName(name);
        order.setCopyId(copyId);
        // A null money stays null, and fundPageAndTotals relies on that case.
        order.setMoney(money == null ? null : new BigDecimal(money));
        order.setPurchaseDay(purchaseDay);
        order.setStatus(status);
        order.setTime(DateUtil.date());
        // payTime is fixed, not set to now, so the date-range filters in orderPage give the same
        // result whenever the test runs.
        order.setPayTime(DateUtil.parse("2026-06-15 10:00:00"));
        orderService.save(order);
        KidsOrderBill bill = new KidsOrderBill();
        bill.setOrderNo(order.getOrderNo());
        bill.setUserId(order.getUserId());
        bill.setProductId(order.getProductId());
        bill.setMoney(order.getMoney());
        bill.setPurchaseDay(purchaseDay);
        // The payment bill has status 1; refundBills looks only at status 2, so this bill never
        // counts as a refund.
        bill.setStatus(1);
        billService.save(bill);
        return order;
    }

    /** 在微信支付替身登记为已支付 */
    private void paid(KidsOrder order) {
        JSONObject body = new JSONObject(Map.of("transaction_id", order.getTransactionId(),
                "out_trade_no", order.getOrderNo(), "total", order.getMoney().movePointRight(2).intValue()));
        // Without this call the pay host treats the transaction as unpaid, which is the case
        // refundRefusedWhenUnpaid checks.
        OkHttpUtil.post(pay.getHost() + "/stub/weixin-pay/paid", body);
    }

    private JSONObject refund(KidsOrder order, int where) throws Exception {
        // where 1 approves the refund and where 0 declines it, judging by the outcomes in
        // refundRules.
        return postJson(chaoguan(), "/manager/order/refund", Map.of("transactionId", order.getTransactionId(), "where", where));
    }

    private List<KidsOrderBill> refundBills(KidsOrder order) {
        // Refund bills are the rows for this order number with status 2.
        return billService.list(new TLambdaQueryWrapper<KidsOrderBill>().eq(KidsOrderBill::getOrderNo, order.getOrderNo()).eq(KidsOrderBill::getStatus, 2));
    }

    private List<KidsMessage> messages(KidsOrder order) {
        // Refund messages are matched by the order's product id, which the helper makes unique.
        return messageService.list(new TLambdaQueryWrapper<KidsMessage>().eq(KidsMessage::getTargetId, order.getProductId()));
    }

    /**
     * In these tests "0" as validityTime means a purchase with no end date.
     */
    private KidsActivity activity(String validityTime) {
        KidsActivity activity = new KidsActivity();
        activity.setValidityTime(validityTime);
        activityService.save(activity);
        return activity;
    }

    @Test
    void orderPage() throws Exception {
        String name = "订单" + IdUtil.fastSimpleUUID();
        KidsOrder activityOrder = order(name, "10.00", 1, 4, 30, null);
        order(name, "20.00", 2, 2, 30, null);
        // The random name is the keyword, so both orders from this test are counted and no others.
        JSONObject all = getJson(chaoguan(), "/manager/order/page", "keyword", name);
        assertEquals(2, all.getIntValue("total"));
        // All four filters must hold at once, and only the activity order with status 4 fits.
        JSONObject one = getJson(chaoguan(), "/manager/order/page", "keyword", name, "status", 4, "productType", 1, "buyerType", 1);
        assertEquals(1, one.getIntValue("total"));
        assertEquals(activityOrder.getId(), one.getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals(0, getJson(chaoguan(), "/manager/order/page", "keyword", name, "productType", 3).getIntValue("total"));
        // The first range contains the fixed payTime and the second lies after it. The creation
        // time is now, so these counts show the range is applied to the pay time.
        assertEquals(2, getJson(chaoguan(), "/manager/order/page", "keyword", name, "startTime", "2026-06-01", "endTime", "2026-06-30").getIntValue("total"));
        assertEquals(0, getJson(chaoguan(), "/manager/order/page", "keyword", name, "startTime", "2026-07-01", "endTime", "2026-07-30").getIntValue("total"));
    }

    @Test
    void fundPageAndTotals() throws Exception {
        // The fund totals cover all orders in the database, so the test compares values before and
        // after instead of absolute numbers.
        JSONObject before = getJson(chaoguan(), "/manager/order/fund").getJSONObject("data");
        String name = "资金" + IdUtil.fastSimpleUUID();
        order(name, "12.50", 1, 2, 30, null);
        order(name, "7.25", 2, 2, 30, null);
        // A third order with no money: the page total and sumNum both grow by only 2, so orders
        // with a null amount are left out.
        order(name, null, 2, 2, 30, null);
        JSONObject page = getJson(chaoguan(), "/manager/order/fund/page", "keyword", name);
        assertEquals(2, page.getIntValue("total"));
        JSONObject after = getJson(chaoguan(), "/manager/order/fund").getJSONObject("data");
        assertEquals(before.getIntValue("sumNum") + 2, after.getIntValue("sumNum"));
        // sumMoney can be missing when no order has been counted yet, so it is treated as zero.
        BigDecimal sumBefore = before.getBigDecimal("sumMoney") == null ? BigDecimal.ZERO : before.getBigDecimal("sumMoney");
        // 12.50 + 7.25 = 19.75. compareTo is used because equals on BigDecimal also compares
        // scale.
        assertEquals(0, sumBefore.add(new BigDecimal("19.75")).compareTo(after.getBigDecimal("sumMoney")));
    }

    @Test
    void refundThroughWeixinPay() throws Exception {
        KidsActivity activity = activity("2027-03-01 00:00:00");
        KidsOrder order = order("退款活动", "12.50", 1, 4, 30, activity.getId());
        paid(order);
        JSONObject resp = refund(order, 1);
        assertEquals(0, resp.getIntValue("code"), resp.toJSONString());
        // A successful refund sets status 5.
        assertEquals(5, orderService.getById(order.getId()).getStatus());
        List<KidsOrderBill> bills = refundBills(order);
        assertEquals(1, bills.size());
        // The refund bill carries the full order amount.
        assertEquals(0, new BigDecimal("12.50").compareTo(bills.get(0).getMoney()));
        // The 30 purchased days are taken off the activity's validity: the expected value is the
        // starting time minus 30 days.
        assertEquals("2027-01-30 00:00:00", activityService.getById(activity.getId()).getValidityTime());
        List<KidsMessage> messages = messages(order);
        assertEquals(1, messages.size());
        assertEquals(order.getUserId(), messages.get(0).getUserId());
        // The message goes to the buyer, and its text is the product name followed by a fixed
        // success suffix.
        assertEquals("退款活动商品退款成功", messages.get(0).getContent());
        // 已退过的交易微信支付不再受理
        assertEquals(1, refund(order, 1).getIntValue("code"));
        assertEquals(1, refundBills(order).size());
    }

    @Test
    void refundRefusedWhenUnpaid() throws Exception {
        KidsActivity activity = activity("2027-03-01 00:00:00");
        // Without paid(), the refund fails and the order status, bills, messages and validity all
        // stay unchanged.
        KidsOrder order = order("未支付", "9.90", 1, 4, 30, activity.getId());
        JSONObject resp = refund(order, 1);
        assertEquals(1, resp.getIntValue("code"));
        assertTrue(resp.getString("msg").contains("订单未支付"), resp.getString("msg"));
        assertEquals(4, orderService.getById(order.getId()).getStatus());
        assertEquals(0, refundBills(order).size());
        assertEquals(0, messages(order).size());
        assertEquals("2027-03-01 00:00:00", activityService.getById(activity.getId()).getValidityTime());
    }

    @Test
    void refundRules() throws Exception {
        // 永久购买的课程退款后到期时间为现在
        KidsCourse course = new KidsCourse();
        // A course with no end, bought with purchaseDay 0.
        course.setValidityTime("0");
        courseService.save(course);
        KidsOrder courseOrder = order("永久课程", "30.00", 2, 4, 0, course.getId());
        paid(courseOrder);
        assertEquals(0, refund(courseOrder, 1).getIntValue("code"));
        // After a refund, validity must be within 60 000 ms of the current time.
        long diff = Math.abs(DateUtil.parse(courseService.getById(course.getId()).getValidityTime()).getTime() - System.currentTimeMillis());
        assertTrue(diff < 60_000, "validity " + diff);
        // 永久的活动和课程退一笔按天买的订单：买过的天数减去退的天数，从现在算起，只减一次
        KidsActivity forever = activity("0");
        KidsCourse foreverCourse = new KidsCourse();
        foreverCourse.setValidityTime("0");
        courseService.save(foreverCourse);
        // A 30-day order on an item with no end: the 30 days bought minus the 30 days refunded
        // leave 0, counted from now. So validity lands at the current time for both the activity
        // and the course.
        for (KidsOrder o : List.of(order("永久活动", "6.00", 1, 4, 30, forever.getId()), order("永久课程按天", "6.00", 2, 4, 30, foreverCourse.getId()))) {
            paid(o);
            assertEquals(0, refund(o, 1).getIntValue("code"));
        }
        for (String v : List.of(activityService.getById(forever.getId()).getValidityTime(), courseService.getById(foreverCourse.getId()).getValidityTime())) {
            assertTrue(Math.abs(DateUtil.parse(v).getTime() - System.currentTimeMillis()) < 60_000, v);
        }
        // 不是待退款的订单，老师端时间不动
        KidsActivity activity = activity("2027-03-01 00:00:00");
        // Status 2 is not the pending-refund state: the refund still succeeds and sets status 5,
        // but validity must not change.
        KidsOrder paidOrder = order("已支付活动", "5.00", 1, 2, 30, activity.getId());
        paid(paidOrder);
        assertEquals(0, refund(paidOrder, 1).getIntValue("code"));
        assertEquals(5, orderService.getById(paidOrder.getId()).getStatus());
        assertEquals("2027-03-01 00:00:00", activityService.getById(activity.getId()).getValidityTime());
        // 不退款：退款失败，流水金额为0，不问微信支付
        KidsOrder refused = order("拒绝退款", "8.00", 1, 4, 30, null);
        // Declining needs no paid() call. It sets status 6, writes one refund bill with amount
        // zero and sends the failure message built from the product name.
        assertEquals(0, refund(refused, 0).getIntValue("code"));
        assertEquals(6, orderService.getById(refused.getId()).getStatus());
        assertEquals(0, BigDecimal.ZERO.compareTo(refundBills(refused).get(0).getMoney()));
        assertEquals("拒绝退款商品退款失败", messages(refused).get(0).getContent());
        // 需要微信订单编号
        assertEquals("需要微信订单编号", postJson(chaoguan(), "/manager/order/refund", Map.of("where", 1)).getString("msg"));
    }
}
