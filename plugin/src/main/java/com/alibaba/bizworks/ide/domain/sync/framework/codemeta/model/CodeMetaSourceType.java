/*
 * Tells whether a code metadata entry was generated or scanned from developer code.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model;

public enum CodeMetaSourceType {
    GEN, //生成
    SCAN, //开发者编写的bizhub代码扫描
}
