/*
 * An unnamed domain object with a capitalised field, Quantity, and an overly long method name.
 */
package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.Method;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

/** Breaks the naming, length and overload rules of annotated classes. */
@DomainObject
public class orderItem {
    @Field(name = "数量")
    private int Quantity;

    @Method(code = "save")
    public void save() {
    }

    /**
     * store reuses save as its code, although its Java name and signature differ from save().
     */
    @Method(code = "save")
    public int store(int count) {
        return count;
    }

    @Method
    public void recalculateTheQuantityOfThisOrderItemAfterEveryChangeOfTheOrderAndOfAllItsDiscounts() {
    }
}
