package com.alibaba.bizworks.ide.domain.sync.framework.meta.msg;

/**
 * 当本地元数据发生变更后发布消息
 */
public interface MetadataChangedPublisher extends MetadataChangedListener {
}
