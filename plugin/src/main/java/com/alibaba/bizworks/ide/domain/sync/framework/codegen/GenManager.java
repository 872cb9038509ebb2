/*
 * Entry point that runs code generation over every module and its metadata.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

public interface GenManager {
    /**
     * 为所有模块及其元数据生成代码
     */
    void genAllMeta();
}
