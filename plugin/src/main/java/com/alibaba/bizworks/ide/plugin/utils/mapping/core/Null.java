package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

/**
 * 空，为了结合 IdentityHashMap 可以存储 null 键，对 null 进行特殊处理
 * 
 */
public class Null {

    /**
     * The only instance; identity maps compare by reference, so only this object matches.
     */
    public static final Null INSTANCE = new Null();

    private Null() {
    }
}
