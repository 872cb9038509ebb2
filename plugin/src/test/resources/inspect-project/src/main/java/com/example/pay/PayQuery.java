package com.example.pay;

import com.alibaba.bizworks.core.specification.StructureObject;

/** A structure object in the business-capability module: allowed there. */
@StructureObject(name = "支付查询")
public class PayQuery {
}
