package com.alibaba.bizworks.ide.domain.sync.framework.meta.model;

/**
 * Ordered from weakest link (Association) to strongest (Composition).
 */
public enum RelationType {
    Association, // 是一个特殊的依赖关系，通常表现为实例变量
    Aggregation, // 是一个包含关系，是一个强关联（包含），被包含的类是整体的一部分。
    Composition, // 是一个包含关系，整体类的实例负有整体类的生命周期的完全责任。
    //has-a: aggregation, composition
}
