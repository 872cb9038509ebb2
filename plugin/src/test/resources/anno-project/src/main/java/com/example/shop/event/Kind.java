package com.example.shop.event;

/** 支付方式 */
public enum Kind { CASH, CARD }
