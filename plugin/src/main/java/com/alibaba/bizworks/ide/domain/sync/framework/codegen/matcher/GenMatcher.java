/*
 * Declares a single-method predicate deciding whether a metadata object qualifies.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen.matcher;

import com.alibaba.bizworks.ads.meta.lang.Metadata;

public interface GenMatcher {
    boolean match(Metadata metadata);
}
