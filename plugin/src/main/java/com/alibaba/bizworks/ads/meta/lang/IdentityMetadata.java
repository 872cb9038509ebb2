package com.alibaba.bizworks.ads.meta.lang;

/**
 * Metadata which has identity.
 *
 */
public interface IdentityMetadata extends Metadata {

    /**
     * Identifier that gives this metadata its identity.
     */
    public String getId();
}
