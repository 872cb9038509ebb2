/*
 * Adds nothing; every conversion comes from the interface's default methods.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class DomainObjectTypeConverterImpl implements DomainObjectTypeConverter {
}
