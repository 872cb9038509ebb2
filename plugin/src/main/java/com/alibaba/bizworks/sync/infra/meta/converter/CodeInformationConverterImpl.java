/*
 * Empty implementation; both conversions come from the interface's default methods.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class CodeInformationConverterImpl implements CodeInformationConverter {
}
