/*
 * Enumerates levels of code element: module, class, field, method, parameter.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model;

public enum CodeMetaKind {
    MODULE,
    CLASS, //as class 大范围包括interface
    FIELD,
    METHOD,
    PARAM

}
