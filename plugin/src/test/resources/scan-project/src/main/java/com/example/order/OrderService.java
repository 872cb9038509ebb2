/*
 * Domain service whose annotated place method takes a Customer and returns a new Order.
 */
package com.example.order;

import com.alibaba.bizworks.core.specification.Method;
import com.alibaba.bizworks.core.specification.ddd.DomainService;

@DomainService(name = "订单服务")
public class OrderService {
    @Method(name = "下单")
    public Order place(Customer customer) {
        return new Order();
    }
}
