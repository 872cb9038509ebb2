/*
 * Holds the fully qualified name of the MapStruct Mapper annotation.
 */
package com.alibaba.bizworks.ide.domain.sync.model

/**
 * 其它的一些相关常量配置
 */
object OtherFqnConsts {

    const val MAPSTRUCT_MAPPER: String = "org.mapstruct.Mapper"

}
