/*
 * Serves fund views of orders under the manager/order path. One endpoint returns a page of
 * KidsOrder rows with a total count, and the other returns a fundtjVo summary. Both hand their
 * work to KidsOrderService and wrap the result in ApiResp.
 */
package com.velvavia.kids.controller.manager.operation;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsOrder;
import com.velvavia.kids.pojos.dto.order.OrderFundPageDTO;
import com.velvavia.kids.pojos.vo.order.fundtjVo;
import com.velvavia.kids.service.KidsOrderService;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("manager/order")
@RoleAuthority(group = "kindergarten", value = "fund")
public class ManagerFundController {
    @Resource
    KidsOrderService kidsOrderService;

    /**
     * 资金分页信息
     * @param dto
     * @return
     */
    @GetMapping("/fund/page")
    public ApiResp<List<KidsOrder>> orderFundPage(OrderFundPageDTO dto) {
        // The service applies the DTO's paging and filters. Only this page's records and the
        // overall total are sent back, so the client can work out the page count.
        Page<KidsOrder> page = kidsOrderService.orderFundPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    //资金统计信息
    @GetMapping("/fund")
    public ApiResp<fundtjVo> orderFund() {
        return ApiResp.respOK(kidsOrderService.orderFund());
    }

}
