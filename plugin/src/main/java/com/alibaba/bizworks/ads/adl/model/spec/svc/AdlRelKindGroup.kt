package com.alibaba.bizworks.ads.adl.model.spec.svc

/**
 * ADL 关系的种类组。
 *
 * 可将 ADL 关系的种类分为 ADL 关系、继承关系。
 */
enum class AdlRelKindGroup {
    /**
     * Default group of every AdlRelKind except INHERITANCE.
     */
    ADL_REL,
    INHERITANCE
}
