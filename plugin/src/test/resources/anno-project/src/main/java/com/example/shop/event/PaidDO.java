/*
 * Class holding only a private long id, with no accessors.
 */
package com.example.shop.event;

/** 支付记录 */
public class PaidDO {
    private long id;
}
