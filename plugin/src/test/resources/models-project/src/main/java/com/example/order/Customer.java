package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

/** On the platform also with an email, a method rename and the relationship of address. */
@DomainObject(name = "客户")
public class Customer {
    @Field(name = "姓名")
    private String name;

    @Field(name = "地址")
    private Address address;
}
