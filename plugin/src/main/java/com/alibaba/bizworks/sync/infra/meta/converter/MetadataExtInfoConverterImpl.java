/*
 * Empty implementation: the interface's default methods supply both conversions.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class MetadataExtInfoConverterImpl implements MetadataExtInfoConverter {
}
