/*
 * Defines a store of code metadata entries that can be looked up, updated and deleted by fully
 * qualified name or id. Entries can be fed from CodeMeta objects, compiler metadata or CSI
 * elements. A scan compares local entries with the platform.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codemeta;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ide.csi.CsiElement;
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model.CodeMeta;

import java.util.List;

public interface CodeMetaManager {


    CodeMeta findByFqn(String fqn);

    CodeMeta findById(String id);

    void update(CodeMeta codeMeta);

    void update(List<CodeMeta> codeMetas);

    void deleteByFqn(String fqn);

    void deleteById(String id);

    void add(CodeMeta codeMeta);

    void add(Metadata metadata);

    void add(CsiElement csiElement);

    /**
     * Both default save variants do nothing unless overridden, and the Metadata one returns null,
     * so a caller gets no entry back by default.
     */
    default void save(CodeMeta codeMeta){

    }

    default CodeMeta save(Metadata metadata){
        return null;
    }


    void diffScanMetaWithPlatform();

}
