/*
 * Service with three methods returning constants: place carries a Method name and the code
 * placeOrder, find carries a name only, and cancel has no annotation.
 */
package com.example.order.app.api;

import com.alibaba.bizworks.core.specification.Method;
import com.alibaba.bizworks.core.specification.ddd.ApplicationService;
import java.math.BigDecimal;

@ApplicationService(name = "订单服务")
public class OrderAppService {
    @Method(name = "下单", code = "placeOrder")
    public Long place(String title, Integer count, BigDecimal amount) {
        return 1L;
    }

    @Method(name = "查询")
    public String find(Long id) {
        return "";
    }

    public Boolean cancel(Long id) {
        return true;
    }
}
