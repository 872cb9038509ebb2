package com.example.order;

/** A service of the sample project: finds orders by id. */
public interface OrderService {
    Order findOrder(String id);
}
