package com.alibaba.bizworks.ide.domain.sync.framework.codegen.converter;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ide.domain.sync.framework.codegen.GenConverterContext;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MetaCsiSet;

/**
 * Implementations turn one ads metadata into its MetaCsiSet, using the given conversion context.
 */
public interface GenConverter {

    /**
     * 将一个ads meta生成对应的csi set
     *
     * @param metadata got from ads compiler or else
     * @return Csi set.
     */
    MetaCsiSet gen(Metadata metadata, GenConverterContext context);
}
