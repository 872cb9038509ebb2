package com.example.order;

/** An order of the sample project the launcher opens in its test. */
public class Order {
    private String id;
    private int amount;

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
