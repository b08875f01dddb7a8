/*
 * Adds an isWhere value to a book record.
 */
package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBook;
import lombok.Data;

@Data
public class kindergartenBookXzProductVo extends KidsBook {
    private Integer isWhere;
}
