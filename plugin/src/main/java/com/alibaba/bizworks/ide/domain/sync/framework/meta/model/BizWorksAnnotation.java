/*
 * Catalogues metadata annotations, with each constant pairing an annotation's simple name with its
 * fully qualified class name, so either form can be read from one constant.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model;

/**
 * BizWorks 提供的一系列元数据注解
 *
 */
public enum BizWorksAnnotation {
    /**
     * 字段
     */
    FIELD("Field", "com.alibaba.bizworks.core.specification.Field"),
    RELATED("Related", "com.alibaba.bizworks.core.specification.Related"),
    METHOD("Method", "com.alibaba.bizworks.core.specification.Method"),
    RETURN_VALUE("ReturnValue", "com.alibaba.bizworks.core.specification.ReturnValue"),
    PARAMETER("Parameter", "com.alibaba.bizworks.core.specification.Parameter"),
    DOMAIN_EVENT_MAPPER("DomainEventMapper", "com.alibaba.bizworks.core.specification.ddd.DomainEventMapper"),
    BIZWORKS_MANAGED_APPLICATION("BizWorksManagedApplication", "com.alibaba.bizworks.core.specification.BizWorksManagedApplication")
    ;

    private final String fqn;
    private final String shortFqn;

    /**
     * Arguments come short name first and fully qualified name second, the reverse of the field
     * order above; keep that order when adding constants.
     */
    BizWorksAnnotation(String shortFqn, String fqn){
        this.fqn = fqn;
        this.shortFqn = shortFqn;
    }

    public String getShortFqn() {
        return shortFqn;
    }

    public String getFqn() {
        return fqn;
    }
}
