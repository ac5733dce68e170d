package com.brivitra.partner.platform.model;

/**
 * The order_pay row as the generator's "with BLOBs" statements return it; none of the order's
 * text columns is read here, so it holds the columns of InOrderPay.
 */
public class InOrderPayWithBLOBs extends InOrderPay {
}
