package com.example.order;

import com.alibaba.bizworks.core.specification.Field;
import com.alibaba.bizworks.core.specification.Method;
import com.alibaba.bizworks.core.specification.ddd.DomainObject;

/** On the platform with the fields name and email: phone is extra here, email is missing, level and the return type of grade are numbers there. */
@DomainObject(name = "客户")
public class Customer {
    @Field(name = "姓名")
    private String name;

    @Field(name = "电话")
    private String phone;

    @Field(name = "等级")
    private String level;

    @Method(name = "等级名称")
    public String grade() {
        return level;
    }
}
