/*
 * Contract for storing generation rules and finding those that apply to a metadata item;
 * GenManagerImpl calls findMatch for both modules and files.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import com.alibaba.bizworks.ads.meta.lang.Metadata;

import java.util.Collection;

/**
 * 生成规则管理
 */
public interface GenRuleManager {
    /**
     * 查找与 metadata 匹配的生成规则
     *
     * @param metadata
     * @return
     */
    Collection<GenRule> findMatch(Metadata metadata);

    void register(GenRule genRule);

    void reloadRuleConfig();

    void mergeRulesFromModels();
}
