/*
 * Concrete class that Mappers.getMapper can instantiate; all logic lives in the interface
 * defaults.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class MultiplicityConverterImpl implements MultiplicityConverter {
}
