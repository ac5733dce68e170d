package com.brivitra.microservice.common;

import lombok.Data;

/**
 * Stand-in for the maker's microservice commons (not served): the answer of a poly-pay platform
 * API, {"success":true,"data":{...}} or {"success":false,"errMsg":"..."}.
 */
@Data
public class Result<T> {

    private boolean success;

    private String errMsg;

    private T data;
}
