/*
 * Records one term entry for a kindergarten in kids_kindergarten_term_record. No field carries
 * @TableField, so MyBatis-Plus derives the column names by its default naming.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@TableName("kids_kindergarten_term_record")
@EqualsAndHashCode(callSuper = false)
public class KidsKindergartenTermRecord extends DaoBase implements Serializable {

    private String kindergartenId;

    private String kindergartenName;
    private String termId;
    private String termName;
    private String termDays;
    /**
     * 操作人
     */
    private String userName;
    /**
     * 到期时间
     */
    private String expiredTime;
    /**
     * 操作时间
     */
    private String startTime;


}
