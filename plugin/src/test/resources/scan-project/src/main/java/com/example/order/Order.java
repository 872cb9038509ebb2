/*
 * Domain object with annotated Long fields id and amount, and one annotated method, pay, whose
 * body is empty.
 */
package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.Method;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

@DomainObject(name = "订单")
public class Order {
    @Field(name = "编号")
    private Long id;

    @Field(name = "金额")
    private Long amount;

    @Method(name = "支付")
    public void pay() {
    }
}
