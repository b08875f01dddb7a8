/*
 * Admin-side order service that pages orders and paid orders, totals order count and money, and
 * settles refund requests. A refund decision finds the non-deleted order by its transaction id.
 * When the refund is approved, the payment refund is called, and status-4 orders also have the
 * buyer's activity or course validity rolled back through userProductTimeEdit. When it is
 * rejected, the order is marked as a failed refund instead. Both outcomes update the order status,
 * append a status-2 bill row copied from the order, and save a "pay" message to the buyer.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.WeiXinPayV1Config;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityProductMapper;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.mapper.KidsCourseProductMapper;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsOrderMapper;
import com.velvavia.kids.pojos.dao.KidsOrder;
import com.velvavia.kids.pojos.dao.KidsOrderBill;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;
import com.velvavia.kids.pojos.dao.teacher.KidsMessage;
import com.velvavia.kids.pojos.dto.order.OrderFundPageDTO;
import com.velvavia.kids.pojos.dto.order.OrderPageDTO;
import com.velvavia.kids.pojos.dto.order.OrderRefundDTO;
import com.velvavia.kids.pojos.vo.order.fundtjVo;
import com.velvavia.kids.service.teacher.KidsMessageService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsServiceBase;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class KidsOrderService extends TsServiceBase<KidsOrderMapper, KidsOrder> {

    @Resource
    KidsOrderBillService kidsOrderBillService;

    @Resource
    KidsCourseProductUserMapper kidsCourseProductUserMapper;

    @Resource
    KidsActivityProductUserMapper kidsActivityProductUserMapper;

    @Resource
    KidsMessageService kidsMessageService;

    @Resource
    WeiXinPayV1Config weiXinPayV1Config;

    @Resource
    KidsCourseProductMapper kidsCourseProductMapper;

    @Resource
    KidsActivityProductMapper kidsActivityProductMapper;

    @Resource
    TeacherKidsActivityService teacherKidsActivityService;
    @Resource
    TeacherKidsCourseService teacherKidsCourseService;


    /**
     * Filters on status, product type, buyer type, a pay-time range and a keyword over user and
     * product name, all taken from the DTO. Only non-deleted orders are included, newest time
     * first, paged by the DTO's page object.
     */
    public Page<KidsOrder> orderPage(OrderPageDTO dto) {
        LambdaQueryWrapper<KidsOrder> queryWrapper = new TLambdaQueryWrapper<KidsOrder>()
                .eqNotEmpty(KidsOrder::getStatus, dto.getStatus())
                .eqNotEmpty(KidsOrder::getProductType, dto.getProductType())
                .eqNotEmpty(KidsOrder::getBuyerType, dto.getBuyerType())
                .betweenNotEmpty(KidsOrder::getPayTime, dto.getStartTime(), dto.getEndTime())
                .likeColumns(dto, KidsOrder::getUserName, KidsOrder::getProductName)
                .eq(DaoBase::getIsDeleted, 0)

                .orderByDesc(KidsOrder::getTime);
        return this.page(dto.pageObj(), queryWrapper);

    }

    /**
     * The fund list keeps only non-deleted orders that have a money value, ordered by payment time
     * with the most recent first.
     */
    public Page<KidsOrder> orderFundPage(OrderFundPageDTO dto) {
        LambdaQueryWrapper<KidsOrder> queryWrapper = new TLambdaQueryWrapper<KidsOrder>()
                .betweenNotEmpty(KidsOrder::getPayTime, dto.getStartTime(), dto.getEndTime())
                .likeColumns(dto, KidsOrder::getUserName, KidsOrder::getProductName)
                .isNotNull(KidsOrder::getMoney)

                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(KidsOrder::getPayTime);
        return this.page(dto.pageObj(), queryWrapper);

    }

    /**
     * The count covers non-deleted orders with money set. The sum goes through the mapper's
     * sumMoney with only the not-deleted condition, so the two figures come from different
     * conditions.
     */
    public fundtjVo orderFund() {
        long count = count(new TLambdaQueryWrapper<KidsOrder>()
                .isNotNull(KidsOrder::getMoney)
                .eq(DaoBase::getIsDeleted, 0));

        LambdaQueryWrapper<KidsOrder> sumQueryWrapper = new TLambdaQueryWrapper<KidsOrder>()
                .eq(DaoBase::getIsDeleted, 0);

        BigDecimal sumMoney = baseMapper.sumMoney(sumQueryWrapper);

        fundtjVo fundtjVo = new fundtjVo();

        // The long count is narrowed to int to fit the VO field.
        fundtjVo.setSumNum((int) count);
        fundtjVo.setSumMoney(sumMoney);


        return fundtjVo;

    }


    /**
     * Looks up the order by transaction id among non-deleted rows. The message is filled before
     * branching, so both outcomes share the user, the type "pay", the product as target and the
     * title.
     */
    public void orderRefund(OrderRefundDTO dto, TokenBean tokenBean) {

        LambdaQueryWrapper<KidsOrder> queryWrapper = new TLambdaQueryWrapper<KidsOrder>()
                .eq(KidsOrder::getIsDeleted, 0)
                .eq(KidsOrder::getTransactionId, dto.getTransactionId());
        //查询到订单
        KidsOrder order = this.getOne(queryWrapper);


        //发送消息
        KidsMessage kidsMessage = new KidsMessage();
        kidsMessage.setUserId(order.getUserId());
        kidsMessage.setType("pay");
        kidsMessage.setTargetId(order.getProductId());
        kidsMessage.setTitle("商品退款");


        // A where value of 1 approves the refund. Any other value takes the rejection branch.
        if (dto.getWhere() == 1) {
            //退款
            weiXinPayV1Config.payRefund(order.getOrderNo(), order.getMoney(), order.getTransactionId());
            //订单已经退款
            //将流水状态置为退款



            KidsOrderBill bill = kidsOrderBillService.getOne(new TLambdaQueryWrapper<KidsOrderBill>()
                    .eq(KidsOrderBill::getIsDeleted, 0)
                    .eq(KidsOrderBill::getStatus, 1)
                    .eq(KidsOrderBill::getOrderNo, order.getOrderNo()));


            // Only status-4 orders get their validity rolled back. The bill passed in is the
            // non-deleted status-1 bill with this order number.
            if (order.getStatus() == 4) {
                userProductTimeEdit(order, bill);

            }

            //处理订单表和流水表

            order.setStatus(5);
            // Status 5 is saved before the refund bill row is written.
            this.updateById(order);

            // Same-named properties, such as money and order number, are copied from the order.
            // Status 2 marks the row as a refund entry, and its time is set to now.
            KidsOrderBill kidsOrderBill = BeanUtil.copyProperties(order, KidsOrderBill.class);

            kidsOrderBill.setStatus(2);
            kidsOrderBill.setTime(DateUtil.date());

            kidsOrderBillService.save(kidsOrderBill);


            kidsMessage.setContent(order.getProductName() + "商品退款成功");
            kidsMessageService.save(kidsMessage);

        } else {
            //不退款 并将订单和流水 改为退款失败
            order.setStatus(6);

            // On rejection the order is set to status 6. The bill row still gets status 2, but its
            // money is zeroed below so that no amount is recorded.
            this.updateById(order);

            KidsOrderBill kidsOrderBill = BeanUtil.copyProperties(order, KidsOrderBill.class);
            kidsOrderBill.setStatus(2);
            kidsOrderBill.setTime(DateUtil.date());
            //退款失败金额为0
            BigDecimal zero = new BigDecimal("0");
            kidsOrderBill.setMoney(zero);
            kidsOrderBillService.save(kidsOrderBill);

            kidsMessage.setContent(order.getProductName() + "商品退款失败");
            kidsMessageService.save(kidsMessage);

        }


    }

    /**
     * Product type 1 adjusts the KidsActivity whose id is the order's copyId, and any other type
     * adjusts the KidsCourse. Buyer types 1 and 2 are the only ones handled. A bill with zero
     * purchase days sets validity to now. Otherwise the validity is either rebuilt from now or
     * shifted back from the stored date.
     */
    public void userProductTimeEdit(KidsOrder order, KidsOrderBill bill) {


        if (order.getProductType() == 1) {


            if (order.getBuyerType() == 1 || order.getBuyerType() == 2) {
                //修改园或园长
                KidsActivity activity = teacherKidsActivityService.getOne(new TLambdaQueryWrapper<KidsActivity>()
                        .eq(DaoBase::getId, order.getCopyId())

                );
                //老师活动到期时间
                //如果没有老师活动到期时间,修改为当前时间
                if (bill.getPurchaseDay() == 0) {
                    activity.setValidityTime(DateUtil.date().toString());

                }

                if (bill.getPurchaseDay() != 0) {
                    // A stored validity of "0" means there is no date to subtract from. The time
                    // is rebuilt instead from the user's non-deleted status-1 bills for this
                    // product that have nonzero days.
                    if (activity.getValidityTime().equals("0")) {
                        //有订单记录
                        List<KidsOrderBill> list = kidsOrderBillService.list(new TLambdaQueryWrapper<KidsOrderBill>()
                                .eq(KidsOrderBill::getIsDeleted, 0)
                                .eq(KidsOrderBill::getStatus, 1)
                                .eq(KidsOrderBill::getUserId, bill.getUserId())
                                .eq(KidsOrderBill::getProductId, bill.getProductId())
                                .ne(KidsOrderBill::getPurchaseDay, 0));

                        //计算购买的时间
                        Integer count = 0;
                        for (KidsOrderBill kob : list) {
                            count = count + kob.getPurchaseDay();

                        }
                        //减去主动操作时间的时间
                        count = count - bill.getPurchaseDay();
                        // Example: bills of 30 and 90 days, with this bill being the 30, give 120
                        // - 30 = 90, so validity becomes 90 days from now.
                        activity.setValidityTime(DateUtil.offsetDay(DateUtil.date(), count).toString());

                    } else {
                        // The stored date string is parsed and moved back by this bill's days. For
                        // example, a 30-day bill turns an expiry of the 31st into the 1st.
                        activity.setValidityTime(DateUtil.offsetDay(DateUtil.parse(activity.getValidityTime()), -bill.getPurchaseDay()).toString());

                    }
                }


                // The adjusted activity is saved in every buyer-type 1 or 2 case, including the
                // zero-day case.
                teacherKidsActivityService.updateById(activity);

            }
        } else {
            //修改园或园长

            if (order.getBuyerType() == 1 || order.getBuyerType() == 2) {
                //老师课程到期时间
                KidsCourse course = teacherKidsCourseService.getOne(new TLambdaQueryWrapper<KidsCourse>()
                        .eq(DaoBase::getId, order.getCopyId())

                );

                //如果没有老师课程到期时间,修改为当前时间
                if (bill.getPurchaseDay() == 0) {
                    course.setValidityTime(DateUtil.date().toString());

                }
                if (bill.getPurchaseDay() != 0) {
                    // This follows the same rules as the activity branch, applied to the course's
                    // validity time.
                    if (course.getValidityTime().equals("0")) {
                        //有订单记录
                        List<KidsOrderBill> list = kidsOrderBillService.list(new TLambdaQueryWrapper<KidsOrderBill>()
                                .eq(KidsOrderBill::getIsDeleted, 0)
                                .eq(KidsOrderBill::getStatus, 1)
                                .eq(KidsOrderBill::getUserId, bill.getUserId())
                                .eq(KidsOrderBill::getProductId, bill.getProductId())
                                .ne(KidsOrderBill::getPurchaseDay, 0));

                        //计算购买的时间
                        Integer count = 0;
                        for (KidsOrderBill kob : list) {
                            count = count + kob.getPurchaseDay();

                        }
                        //减去主动操作时间的时间
                        count = count - bill.getPurchaseDay();
                        // The purchase-day total is offset from now in the same way as for
                        // activities.
                        course.setValidityTime(DateUtil.offsetDay(DateUtil.date(), count).toString());

                    } else {
                        course.setValidityTime(DateUtil.offsetDay(DateUtil.parse(course.getValidityTime()), -bill.getPurchaseDay()).toString());

                    }
                }

                // The course is saved after any of the three validity adjustments.
                teacherKidsCourseService.updateById(course);

            }


        }


    }

}
