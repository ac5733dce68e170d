package com.gexin.rp.sdk.base;

import java.util.Map;

/**
 * Stand-in for the Getui push SDK (not served): the answer to a push.
 */
public interface IPushResult {

    Map<String, Object> getResponse();
}
