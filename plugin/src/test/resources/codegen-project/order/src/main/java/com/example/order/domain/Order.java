/*
 * Domain object annotated with the code Order; title has a Field name and id has none.
 */
package com.example.order.domain;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

@DomainObject(name = "订单", code = "Order")
public class Order {
    private Long id;

    @Field(name = "标题")
    private String title;
}
