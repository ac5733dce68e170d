package com.brivinia.partner.platform.task.vo;

/**
 * 带校验参数的请求对象的基类
 */
public class DataVailParams {
}
