package com.taobao.api;

/**
 * Stand-in for the client interface of the Taobao open platform SDK (TOP), which no registry
 * serves.
 */
public interface TaobaoClient {

    <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException;
}
