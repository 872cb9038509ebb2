/*
 * Concrete class that Mappers.getMapper can instantiate; behavior comes entirely from the
 * interface defaults.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class OriginTypeConverterImpl implements OriginTypeConverter {
}
