package com.taobao.api.internal.util;

/**
 * Stand-in for the string helpers of the Taobao open platform SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True when every value is neither null nor empty. */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
