package com.brivinia.partner.platform.task.dynamic.core;

/**
 * HTTP answer of a controller, written as JSON by HttpServer.
 */
public class Response {

    private boolean success;

    private Object data;

    public Response() {
    }

    public Response(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
