/*
 * Two-valued marker telling whether a relation can or cannot be none.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model;

public enum RelationDetail {
    CanBeNone,
    CanNotBeNone
}
