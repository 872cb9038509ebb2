/*
 * A three-valued setting: ALL, SOME or NONE.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

public enum ModulesConfigType {
    ALL,

    SOME,

    NONE

}
