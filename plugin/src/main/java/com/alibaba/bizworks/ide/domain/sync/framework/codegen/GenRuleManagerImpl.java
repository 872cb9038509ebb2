/*
 * Implements GenRuleManager without keeping any rules: findMatch returns null, which
 * GenManagerImpl treats like an empty result, and register, reloadRuleConfig and
 * mergeRulesFromModels do nothing.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import com.alibaba.bizworks.ads.meta.lang.Metadata;

import java.util.Collection;

public class GenRuleManagerImpl implements GenRuleManager {
    @Override
    public Collection<GenRule> findMatch(Metadata metadata) {
        return null;
    }

    @Override
    public void register(GenRule genRule) {

    }

    @Override
    public void reloadRuleConfig() {

    }

    @Override
    public void mergeRulesFromModels() {

    }
}
