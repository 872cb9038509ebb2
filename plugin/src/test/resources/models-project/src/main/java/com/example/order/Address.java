/*
 * Value object with one field, city, which carries a Field display name.
 */
package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.ddd.ValueObject;

@ValueObject(name = "地址")
public class Address {
    @Field(name = "城市")
    private String city;
}
