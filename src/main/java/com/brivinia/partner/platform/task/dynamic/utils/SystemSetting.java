/*
 * Reads the prorataAmountSwitch system property on the first call and caches it. An unset or empty
 * property counts as 1, and only the value 1 enables it.
 */
package com.brivinia.partner.platform.task.dynamic.utils;

public class SystemSetting {
    static private volatile Integer prorataAmountSwitch;
    public static Boolean enableProrataAmount() {
        if (prorataAmountSwitch == null) {
            String result = System.getProperty("prorataAmountSwitch");
            if (result != null && !result.isEmpty()) {
                prorataAmountSwitch = new Integer(result);
            } else {
                prorataAmountSwitch = 1;
            }
        }
        if (prorataAmountSwitch == 1) {
            return true;
        }
        return false;
    }
}
