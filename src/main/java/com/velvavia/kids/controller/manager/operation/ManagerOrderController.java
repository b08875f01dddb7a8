/*
 * Gives managers a paged order list and a refund action under manager/order. The fund endpoints
 * share this base path but sit on distinct sub-paths. Both methods delegate to KidsOrderService
 * and wrap the result in ApiResp.
 */
package com.velvavia.kids.controller.manager.operation;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsOrder;
import com.velvavia.kids.pojos.dto.order.OrderPageDTO;
import com.velvavia.kids.pojos.dto.order.OrderRefundDTO;
import com.velvavia.kids.service.KidsOrderService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("manager/order")
@RoleAuthority(group = "kindergarten", value = "order")
public class ManagerOrderController {

    @Resource
    KidsOrderService kidsOrderService;

    @GetMapping("/page")
    public ApiResp<List<KidsOrder>> orderPage(OrderPageDTO dto) {
        Page<KidsOrder> kidsOrderPage = kidsOrderService.orderPage(dto);
        return ApiResp.respOK(kidsOrderPage.getRecords(), kidsOrderPage.getTotal());
    }

    @PostMapping("/refund")
    public ApiResp<String> orderRefund(@RequestBody @Valid OrderRefundDTO dto, TokenBean tokenBean) {
        kidsOrderService.orderRefund(dto, tokenBean);
        return ApiResp.respOK("");
    }

}
