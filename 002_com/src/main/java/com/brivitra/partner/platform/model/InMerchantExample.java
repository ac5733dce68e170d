package com.brivitra.partner.platform.model;

/**
 * Example of merchant.
 */
public class InMerchantExample {
}
