package com.alibaba.bizworks.ads.meta.lang;

/**
 * Metadata which has qualified name (qname).
 *
 */
public interface QnamedMetadata extends Metadata {

    /**
     * Qualified name of this metadata.
     */
    public String getQname();
}
