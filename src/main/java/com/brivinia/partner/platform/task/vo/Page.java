package com.brivinia.partner.platform.task.vo;

/**
 * 分页参数
 */
public class Page {
}
