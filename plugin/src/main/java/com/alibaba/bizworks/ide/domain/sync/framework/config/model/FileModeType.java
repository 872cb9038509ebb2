/*
 * Has a single constant, AUTOMATIC.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

/**
 * 文件同步方式
 */
public enum FileModeType {

    AUTOMATIC;

}
