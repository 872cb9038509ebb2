/*
 * Concrete mapper that inherits both default conversions unchanged.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter;

public class EnvironmentTypeConverterImpl implements EnvironmentTypeConverter {
}
