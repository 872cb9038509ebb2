/*
 * Empty holder for converter settings; GenManagerImpl passes a new instance into each
 * GenConverterContext.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

public class GenConverterConfig {
}
