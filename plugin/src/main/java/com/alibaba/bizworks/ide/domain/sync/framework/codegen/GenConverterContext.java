/*
 * Bundles what a GenConverter receives for one rule: the shared GenContext, the rule's mapping
 * config, a preCsiSet and converter settings, with Lombok accessors.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MetaCsiSet;

import lombok.Data;

@Data
public class GenConverterContext {
    private GenContext genContext;

    private GenMappingConfig mappingConfig;

    private MetaCsiSet preCsiSet;

    private GenConverterConfig converterConfig;
}
