package com.alibaba.bizworks.ide.csi.model;

/**
 * 修饰符
 */
public enum CsiModifier {

    // 访问修饰符
    PUBLIC, PROTECTED, PRIVATE, PACKAGE_LOCAL,

    // 成员常用修饰符
    STATIC, ABSTRACT, FINAL,

    // 方法特别的修饰符
    NATIVE, SYNCHRONIZED, STRICTFP,

    // 字段特别的修饰符
    TRANSIENT, VOLATILE,

    // 接口中的方法，默认
    DEFAULT,

    // 模块相关修饰符
    OPEN, TRANSITIVE,
    // 密封类相关修饰符
    SEALED, NON_SEALED,

}
