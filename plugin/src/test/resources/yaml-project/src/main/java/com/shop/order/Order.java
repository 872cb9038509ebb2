package com.shop.order;

/** An order of the sample shop. */
public class Order {
    private String id;
}
