/*
 * Declares no methods, so implementing it adds no required behaviour.
 */
package com.brivinia.partner.platform.service.applet;

public interface WXAppletService {
}
