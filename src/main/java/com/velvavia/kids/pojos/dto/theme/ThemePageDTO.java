/*
 * Adds a parent id and an integer theme type to the inherited paging fields; equals and hashCode
 * also compare the inherited fields.
 */
package com.velvavia.kids.pojos.dto.theme;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ThemePageDTO extends PageDTO {
	private String parentId;
	private Integer themeType;
}
