/*
 * Holds a list of theme id strings, with getters, setters, equals and toString generated by Lombok
 * @Data.
 */
package com.velvavia.kids.pojos.dto.theme;

import lombok.Data;

import java.util.List;

@Data
public class ActivitySortDTO {
    private List<String> themeIds;
}
