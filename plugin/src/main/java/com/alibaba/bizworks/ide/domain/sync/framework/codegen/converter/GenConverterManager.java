/*
 * Declares a public class with no fields or methods.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen.converter;

public class GenConverterManager {
}
