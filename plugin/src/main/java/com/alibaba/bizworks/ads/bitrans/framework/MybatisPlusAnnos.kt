/*
 * Holds the fully qualified name of MyBatis's Mapper annotation from the org.apache.ibatis
 * package.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object MybatisPlusAnnos {

    /**
     * org.apache.ibatis.annotations.Mapper
     */
    const val MAPPER = "org.apache.ibatis.annotations.Mapper"
}
