package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBook;
import lombok.Data;

/**
 * @Description: 绘本商品列表详情接口
 */
@Data
public class BookProductPageVo extends KidsBook {
    //有效期时间转字符换
    private String validityTime;
    //开始时间转字符串，
    private String startTime;
}
