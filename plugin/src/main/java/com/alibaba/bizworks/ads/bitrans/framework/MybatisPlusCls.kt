/*
 * Holds the fully qualified names of five MyBatis-Plus types: the BaseMapper interface, the IPage
 * and Page pagination types, and the QueryWrapper and UpdateWrapper condition builders. Each value
 * spells out the full package path. If a library release moves one of these types, only the
 * matching string here has to change.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object MybatisPlusCls {

    /**
     * com.baomidou.mybatisplus.core.mapper.BaseMapper
     */
    const val BASE_MAPPER = "com.baomidou.mybatisplus.core.mapper.BaseMapper"

    /**
     * com.baomidou.mybatisplus.core.metadata.IPage
     */
    const val I_PAGE = "com.baomidou.mybatisplus.core.metadata.IPage"

    /**
     * com.baomidou.mybatisplus.extension.plugins.pagination.Page
     */
    const val PAGE = "com.baomidou.mybatisplus.extension.plugins.pagination.Page"

    /**
     * com.baomidou.mybatisplus.core.conditions.query.QueryWrapper
     */
    const val QUERY_WRAPPER = "com.baomidou.mybatisplus.core.conditions.query.QueryWrapper"

    /**
     * com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper
     */
    const val UPDATE_WRAPPER = "com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper"
}
