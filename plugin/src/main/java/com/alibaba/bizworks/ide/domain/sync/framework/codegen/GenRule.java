/*
 * Pairs a mapping config, a matcher and a converter; GenManagerImpl calls getConverter and
 * getMappingConfig for each metadata item the rule matches.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import com.alibaba.bizworks.ide.domain.sync.framework.codegen.converter.GenConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.codegen.matcher.GenMatcher;

public class GenRule {
    private GenMappingConfig config;
    private GenMatcher matcher;
    private GenConverter converter;

    public GenRule(GenMappingConfig config, GenMatcher matcher, GenConverter converter) {
        this.config = config;
        this.matcher = matcher;
        this.converter = converter;
    }

    /**
     * Package-private, so only classes in this package can read the converter.
     */
    GenConverter getConverter(){
        return converter;
    }

    public GenMappingConfig getMappingConfig() {
        return new GenMappingConfig();
    }
}
