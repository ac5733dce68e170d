/*
 * Holds only the isSuccess flag that the aggregate platform's replies share. Either constructor or
 * the setters can fill it.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 聚合平台应答的公共部分：isSuccess 为 "T" 成功，"F" 失败
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GenerateResponse {
    private String isSuccess;
}
