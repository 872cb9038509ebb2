/*
 * Holds the fully qualified names of MapStruct's Mapper and Mappings annotations and of the
 * Mappers factory class.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object MapStructAnnos {

    /**
     * org.mapstruct.Mapper
     */
    const val MAPPER = "org.mapstruct.Mapper"

    /**
     * org.mapstruct.Mappings
     */
    const val MAPPINGS = "org.mapstruct.Mappings"

    /**
     * org.mapstruct.factory.Mappers
     */
    const val MAPPERS = "org.mapstruct.factory.Mappers"
}
