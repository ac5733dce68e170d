package com.taobao.api;

import java.util.Map;

/**
 * Stand-in for the request interface of the Taobao open platform SDK: the API name, its text
 * parameters and the class of its answer.
 */
public interface TaobaoRequest<T extends TaobaoResponse> {

    String getApiMethodName();

    Map<String, String> getTextParams();

    Class<T> getResponseClass();
}
