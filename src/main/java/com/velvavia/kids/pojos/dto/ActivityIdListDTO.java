/*
 * Carries activity ids; the list must be non-null but may be empty.
 */
package com.velvavia.kids.pojos.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ActivityIdListDTO {


    @NotNull(message = "请选择活动")
    List<String> activityIds;
}
