package com.velvavia.kids.pojos.vo;

/**
	老师vo	 */
public class teacher {
}
