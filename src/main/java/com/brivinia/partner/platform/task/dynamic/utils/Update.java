/*
 * Declares an interface with no methods or constants.
 */
package com.brivinia.partner.platform.task.dynamic.utils;

public interface Update
{
}
