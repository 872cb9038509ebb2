/*
 * Two string keys, one for a resource's version and one for its status.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

public class DiffCommentKey {

    public static final String RESOURCE_VERSION = "resourceVersion";

    public static final String RESOURCE_STATUS = "resourceStatus";
}
