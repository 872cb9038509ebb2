/*
 * Carries the state of one code generation step: action source, metadata, its CodeMeta and the
 * chain of enclosing contexts. newSubMetaContext builds a child by copying this context through
 * Lombok's withAncestors with this context appended, leaving the original unchanged. Lookups then
 * walk that chain from the nearest ancestor outward.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.domain.common.ActionSourceType;
import com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model.CodeMeta;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.With;
import org.apache.commons.collections4.CollectionUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GenContext {
    private ActionSourceType actionSourceType;

    private Metadata metadata;

    private CodeMeta codeMeta;

    @With
    private List<GenContext> ancestors;

    /**
     * Example: a root with null ancestors gives a child with [root]; that child gives a grandchild
     * with [root, child].
     */
    public GenContext newSubMetaContext(CodeMeta codeMeta) {
        GenContext genContext = pushSelfAsParent();
        genContext.setCodeMeta(codeMeta);
        genContext.setMetadata(codeMeta.getMetadata());
        return genContext;
    }

    private GenContext pushSelfAsParent() {
       return withPushParent(this);
    }

    /**
     * Copies the list instead of adding to it, so this context keeps its own ancestors unchanged.
     */
    private GenContext withPushParent(GenContext parent) {
        List<GenContext> theAncestors = this.ancestors;
        ImmutableList<GenContext> list;
        if (theAncestors == null) {
            list = ImmutableList.of(parent);
        } else {
            ArrayList<GenContext> newOne = Lists.newArrayList(this.ancestors);
            newOne.add(parent);
            list = ImmutableList.copyOf(newOne);
        }

        return this.withAncestors(list);
    }

    /**
     * Last ancestor, or null when the list is null or empty.
     */
    public GenContext getParentContext() {
        if(CollectionUtils.isEmpty(this.ancestors)) {
            return null;
        }
        return ancestors.get(ancestors.size() -1);
    }

    /**
     * Checks ancestors only, never this context itself; entries with null metadata are skipped,
     * and null is returned if none matches.
     */
    public GenContext findContextByMetaType(MdKind mdKind) {
        if(CollectionUtils.isEmpty(this.ancestors)) {
            return null;
        }
        // 从最近的祖先开始向上查找
        for (int i = this.ancestors.size() - 1; i >= 0; i--) {
            GenContext context = ancestors.get(i);
            Metadata metadata = context.getMetadata();
            if(metadata != null && metadata.getKind().equals(mdKind)) {
                return context;
            }
        }
        return null;
    }

}
