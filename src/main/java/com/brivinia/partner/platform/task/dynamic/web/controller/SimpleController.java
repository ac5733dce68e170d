package com.brivinia.partner.platform.task.dynamic.web.controller;

import com.brivinia.partner.platform.task.dynamic.core.Response;

import java.util.Map;

/**
 * Receives request parameters as a string map and returns the response to send.
 */
public interface SimpleController {

  /**
   * 请求业务接口定义
   *
   * @param params 请求数据
   * @return 返回数据
   */
  Response processRequest(Map<String, String> params);
}
