/*
 * Drives code generation: it asks MetadataManager for every module, looks up GenRules for each
 * file the module contains, runs each matching rule's converter and registers one merged CodeMeta
 * per file with CodeMetaManager. A single root GenContext marked METADATA_CHANGED is shared by all
 * modules, and each matched file gets its own child context built from it. Files with no matching
 * rule produce nothing.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.common.ActionSourceType;
import com.alibaba.bizworks.ide.domain.sync.framework.codegen.converter.GenConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.CodeMetaManager;
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model.CodeMeta;
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model.CodeMetaSourceType;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.MetadataManager;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MetaCsiSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class GenManagerImpl implements GenManager {
    private final CodeMetaManager codeMetaManager;
    private final GenRuleManager genRuleManager;
    private final MetadataManager metadataManager;

    public GenManagerImpl(CodeMetaManager codeMetaManager, GenRuleManager genRuleManager, MetadataManager metadataManager) {
        this.codeMetaManager = codeMetaManager;
        this.genRuleManager = genRuleManager;
        this.metadataManager = metadataManager;
    }

    @Override
    public void genAllMeta() {
        // The root context has no metadata or CodeMeta; child contexts made from it list it as
        // their only ancestor.
        GenContext genContext = new GenContext();
        genContext.withAncestors(Collections.emptyList());
        genContext.setActionSourceType(ActionSourceType.METADATA_CHANGED);

        Collection<MdModule> allModuleAndMetadata = metadataManager.getAllModuleAndMetadata();
        genMetaModules(allModuleAndMetadata, genContext);
    }

    /**
     * 遍历所有 module，并为其包含的文件生成代码
     * @param allModuleAndMetadata
     * @param genContext
     */
    private void genMetaModules(Collection<MdModule> allModuleAndMetadata, GenContext genContext) {
        // Files are handed the root context directly, so no module-level context sits between a
        // file and the root.
        for (MdModule module : allModuleAndMetadata) {
            Collection<GenRule> rules = genRuleManager.findMatch(module);
            if(CollectionUtils.isNotEmpty(rules)) {
                // 模块级规则暂未处理
            }

            // 遍历 files
            List<MdFile> contains = module.getContains();
            if(CollectionUtils.isNotEmpty(contains)) {
                genMeta(contains, genContext);
            }
        }
    }

    /**
     * Each file is one Metadata item; a null or empty rule collection from findMatch skips it
     * without creating a CodeMeta.
     */
    private void genMeta(List<MdFile> metadataCollection, GenContext parentContext) {
        for (Metadata metadata : metadataCollection) {
            // engine: metadata -> rules 找到对应 -> 对应每条 rule 产出 Csi
            Collection<GenRule> rules = genRuleManager.findMatch(metadata);
            if(CollectionUtils.isNotEmpty(rules)) {
                CodeMeta codeMeta = new CodeMeta();
                codeMeta.setMetadata(metadata);
                codeMeta.setFrom(CodeMetaSourceType.GEN);
                // One child context per file, shared by all its rules; it holds the same CodeMeta
                // instance the rule results are merged into.
                GenContext genContext = parentContext.newSubMetaContext(codeMeta);
                // rule -> CsiSet
                for (GenRule genRule : rules) {
                    GenConverter converter = genRule.getConverter();
                    // Each rule gets a fresh converter context with an empty preCsiSet and default
                    // converter config, so nothing carries between rules except through the shared
                    // CodeMeta.
                    GenConverterContext context = new GenConverterContext();
                    context.setGenContext(genContext);
                    GenMappingConfig mappingConfig = genRule.getMappingConfig();
                    context.setMappingConfig(mappingConfig);
                    context.setPreCsiSet(new MetaCsiSet());
                    context.setConverterConfig(new GenConverterConfig());
                    MetaCsiSet metaCsiSet = converter.gen(metadata, context);
                    // merge
                    codeMeta.mergeCsiSet(metaCsiSet);
                }
                // Registered once, after every rule for the file has merged its set in rule order.
                codeMetaManager.add(codeMeta);
            }

        }
    }
}
