package com.brivinia.customer.product.start;

import java.util.Map;

/**
 * Stand-in for the maker's start framework (not served): the callback that starts the service.
 */
public interface StartBefore {

    boolean before(String type, String port, Map<String, String> params);
}
