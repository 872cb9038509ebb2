/*
 * Declares a public class with no fields or methods.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan.converter;

public class ScanConverterManager {
}
