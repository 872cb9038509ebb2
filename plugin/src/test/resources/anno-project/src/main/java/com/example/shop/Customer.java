package com.example.shop;

/**
 * 客户
 * 下单的人
 */
public class Customer {
    /** 客户名 */
    private String name;

    private static int count;

    /** 编号 */
    @com.alibaba.bizworks.core.specification.Field
    private String code;

    /**
     * 改名
     * 改客户的名字
     * @param name 新名字
     * @return 旧名字
     */
    public String rename(String name) {
        String old = this.name;
        this.name = name;
        return old;
    }

    public String getName() {
        return name;
    }

    public int score() {
        return count;
    }

    private void audit() {
    }
}
