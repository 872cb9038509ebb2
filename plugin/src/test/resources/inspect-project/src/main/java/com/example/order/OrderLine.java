package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.Method;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

/** The branches of the basic checks; also a domain object without a name for the user-defined rules. */
@DomainObject
public class OrderLine {
    @Field(name = "价格这一字段的显示名称写得过长了：它说明这一行的单价是下单时的价格，不随商品目录后来的调价而变，也不含任何优惠与折扣，更不含运费与税费，只是商品本身的价格而已；这一说明本应写进描述里，而不是写进名称里")
    private long Price;

    private long Cost;

    @Method
    public void Load(int Count) {
    }

    @Method
    public void find(int number) {
    }

    @Method
    public void find(String code) {
    }

    public void find(long id) {
    }

    @Method
    public void recalculateThePriceOfThisOrderLineAfterEveryChangeOfTheOrderAndOfAllItsDiscounts() {
    }
}

/** Carries no meta annotation: no basic check looks at it. */
class helper {
    @Field
    private int Bad;
}
