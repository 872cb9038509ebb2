/*
 * Carries user settings for MyBatis-Plus mapper generation and copies them onto the mapper
 * sub-builder of a StrategyConfig builder. Null or blank strings and null or false flags leave the
 * builder's defaults in place. Annotation and cache classes are loaded by name, and a class that
 * cannot be found shows an error notification instead of failing the call.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.baomidou.mybatisplus.generator.config.StrategyConfig
import com.intellij.notification.NotificationType
import org.apache.commons.lang3.StringUtils
import org.apache.ibatis.cache.Cache

/**
 * Every field is nullable and defaults to null, which counts as not set.
 */
data class MpMapperConfig(
    var cache: String? = null,
    var enableBaseColumnList: Boolean? = null,
    var enableBaseResultMap: Boolean? = null,
    var mapperAnnotation: String? = null,
    var formatMapperFileName: String? = null,
    var formatXmlFileName: String? = null,
    var superClass: String? = null,
    var enableFileOverride: Boolean? = null
) {

    /**
     * The call writes back to mapperAnnotation when it is null or empty, so the object holds the
     * default afterwards.
     */
    fun toMpConfig(builder: StrategyConfig.Builder) {
        val mBuilder = builder.mapperBuilder()

        if (superClass.isNullOrBlank().not()) {
            mBuilder.superClass(superClass!!)
        }

        if (formatMapperFileName.isNullOrBlank().not()) {
            mBuilder.formatMapperFileName(formatMapperFileName!!)
        }

        if (formatXmlFileName.isNullOrBlank().not()) {
            mBuilder.formatXmlFileName(formatXmlFileName!!)
        }

        // Fall back to MyBatis' own @Mapper annotation
        if (StringUtils.isEmpty(mapperAnnotation)) {
            mapperAnnotation = "org.apache.ibatis.annotations.Mapper"
        }

        // A whitespace-only value passes the isEmpty check above, so it gets no default and is
        // skipped here.
        if (mapperAnnotation.isNullOrBlank().not()) {
            try {
                mBuilder.mapperAnnotation(Class.forName(mapperAnnotation) as Class<out Annotation>)
            } catch (e: ClassNotFoundException) {
                PluginUtil.show("请检查bizworks.generator.mybatisPlusFromDB.mapper.mapperAnnotation是否正确", MsgBundle.message("name"), NotificationType.ERROR)
            }
        }

        // Only an explicit true turns an option on; null behaves like false.
        if (enableFileOverride == true) {
            mBuilder.enableFileOverride()
        }

        if (enableBaseResultMap == true) {
            mBuilder.enableBaseResultMap()
        }

        if (enableBaseColumnList == true) {
            mBuilder.enableBaseColumnList()
        }

        // If the class is not found, the notification is shown and the builder's cache setting
        // stays unchanged.
        if (cache.isNullOrBlank().not()) {
            try {
                mBuilder.cache(Class.forName(cache) as Class<out Cache>)
            } catch (e: ClassNotFoundException) {
                PluginUtil.show("请检查bizworks.generator.mybatisPlusFromDB.mapper.cache是否正确", MsgBundle.message("name"), NotificationType.ERROR)
            }
        }

        mBuilder.build()
    }
}
