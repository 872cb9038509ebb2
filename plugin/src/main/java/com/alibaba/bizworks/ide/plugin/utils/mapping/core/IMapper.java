package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

/**
 * 数据合并器
 *
 */
public interface IMapper extends IMerger, ICloner {

}
