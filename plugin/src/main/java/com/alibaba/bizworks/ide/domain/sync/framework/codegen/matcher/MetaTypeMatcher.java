/*
 * Matches metadata by its kind: the configured type string is passed to the metadata kind's own
 * match check, and null metadata never matches.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen.matcher;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ide.common.meta.MdKind;

public class MetaTypeMatcher implements GenMatcher{
    private String metaType;

    @Override
    public boolean match(Metadata meta) {
        if(meta != null){
            MdKind mdKind = meta.getKind();
            return mdKind.match(metaType);
        }
        return false;
    }

    public MetaTypeMatcher(String metaType) {
        this.metaType = metaType;
    }

    /**
     * The no-arg constructor leaves metaType null until setMetaType is called, and whatever
     * MdKind.match does with null then decides the result.
     */
    public MetaTypeMatcher() {
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }
}
