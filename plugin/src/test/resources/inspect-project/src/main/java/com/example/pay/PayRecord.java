package com.example.pay;

import com.alibaba.bizworks.core.specification.ddd.DomainObject;

/** A domain object in the business-capability module's package: a domain object has no place there. */
@DomainObject(name = "支付记录")
public class PayRecord {
}
