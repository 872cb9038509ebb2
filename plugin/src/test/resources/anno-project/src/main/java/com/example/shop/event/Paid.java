package com.example.shop.event;

/** 已支付 */
public class Paid {
    /** 金额 */
    private long amount;
}
