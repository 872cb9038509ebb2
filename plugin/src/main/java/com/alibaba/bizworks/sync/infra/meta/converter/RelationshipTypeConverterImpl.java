/*
 * Concrete class returned by Mappers.getMapper; the interface supplies all behavior.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class RelationshipTypeConverterImpl implements RelationshipTypeConverter {
}
