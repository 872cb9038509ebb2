/*
 * Implements the code metadata store with methods that keep no state. Both lookups return null,
 * and every update, delete, add and the platform diff scan return without effect. The interface's
 * default save methods are inherited unchanged.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codemeta;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ide.csi.CsiElement;
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model.CodeMeta;

import java.util.List;

public class CodeMetaManagerImpl implements CodeMetaManager{

    /**
     * Callers get null for any fqn or id, so they must handle a missing entry.
     */
    @Override
    public CodeMeta findByFqn(String fqn) {
        return null;
    }

    @Override
    public CodeMeta findById(String id) {
        return null;
    }

    @Override
    public void update(CodeMeta codeMeta) {

    }

    @Override
    public void update(List<CodeMeta> codeMetas) {

    }

    @Override
    public void deleteByFqn(String fqn) {

    }

    @Override
    public void deleteById(String id) {

    }

    @Override
    public void add(CodeMeta codeMeta) {

    }

    @Override
    public void add(Metadata metadata) {

    }

    @Override
    public void add(CsiElement csiElement) {

    }

    @Override
    public void diffScanMetaWithPlatform() {

    }
}
