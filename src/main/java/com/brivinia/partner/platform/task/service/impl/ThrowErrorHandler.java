/*
 * A Spring HTTP client response error handler whose hasError always returns false, so responses
 * such as 404 or 500 reach the caller as ordinary responses instead of exceptions.
 */
package com.brivinia.partner.platform.task.service.impl;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

public class ThrowErrorHandler implements ResponseErrorHandler{
    @Override
    public boolean hasError(ClientHttpResponse clientHttpResponse) throws IOException {
        return false;
    }

    @Override
    public void handleError(ClientHttpResponse clientHttpResponse) throws IOException {

    }
}
