/*
 * Domain object whose only field, name, carries a Field display name.
 */
package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

@DomainObject(name = "客户")
public class Customer {
    @Field(name = "姓名")
    private String name;
}
