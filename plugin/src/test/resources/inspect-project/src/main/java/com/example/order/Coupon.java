package com.example.order;

import com.alibaba.bizworks.core.specification.ddd.DomainObject;

/** Not on the platform. */
@DomainObject(name = "优惠券")
public class Coupon {
}
