/*
 * Concrete class that Mappers.getMapper can instantiate; every behavior comes from interface
 * defaults.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

public class ModuleVersionStatusConverterImpl implements ModuleVersionStatusConverter {

}
