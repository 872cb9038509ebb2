/*
 * Collects optional code-generation strategy settings, all nullable and mutable, and turns them
 * into a MyBatis-Plus StrategyConfig through its builder. toMpConfig feeds table filters,
 * prefixes, suffixes and flags into one StrategyConfig.Builder, then hands that same builder to
 * the controller, entity, service and mapper sub-configs in that order before building. The
 * private build helpers each take a builder, open its matching sub-builder and copy only non-empty
 * strings and enabled flags onto it. Flags follow two conventions: some treat null as on, others
 * need an explicit true.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.baomidou.mybatisplus.annotation.IdType
import com.baomidou.mybatisplus.generator.config.INameConvert
import com.baomidou.mybatisplus.generator.config.StrategyConfig
import com.baomidou.mybatisplus.generator.config.po.LikeTable
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy

import org.apache.commons.lang3.StringUtils
import org.apache.ibatis.cache.Cache

/**
 * Every property defaults to null except generateAllCode, so a partly filled instance is accepted;
 * toMpConfig decides what null means for each setting.
 */
data class MpStrategyConfig(
    var generateAllCode: Boolean? = false,
    var excludes: List<String>? = null,
    var includes: List<String>? = null,
    var controller: MpControllerConfig? = null,
    var disableSqlFilter: Boolean? = null,
    var enableCapitalMode: Boolean? = null,
    var enableSchema: Boolean? = null,
    var enableSkipView: Boolean? = null,
    var entity: MpEntityConfig? = null,
    var fieldPrefix: List<String>? = null,
    var fieldSuffix: List<String>? = null,
    var likeTable: String? = null,
    var mapper: MpMapperConfig? = null,
    var notLikeTable: String? = null,
    var service: MpServiceConfig? = null,
    var tablePrefix: List<String>? = null,
    var tableSuffix: List<String>? = null
) {

    /**
     * Mutates this instance: after a call, controller, entity, service and mapper are never null,
     * so later calls reuse the default objects created by the first call.
     */
    fun toMpConfig(): StrategyConfig {
        val builder = StrategyConfig.Builder()
        // Null lists are skipped, and only entries equal to the empty string are dropped;
        // whitespace-only names still reach the builder. The list settings below follow the same
        // pattern.
        includes?.filter { it != "" }
            ?.forEach { builder.addInclude(it) }
        excludes?.filter { it != "" }
            ?.forEach { builder.addExclude(it) }
        // Null counts as true here, so the SQL filter is disabled unless the caller sets false
        // explicitly; the three flags below instead need an explicit true.
        if (disableSqlFilter != false) builder.disableSqlFilter()
        if (enableCapitalMode == true) builder.enableCapitalMode()
        if (enableSchema == true) builder.enableSchema()
        if (enableSkipView == true) builder.enableSkipView()
        fieldPrefix?.filter { it != "" }
            ?.forEach { builder.addFieldPrefix(it) }
        fieldSuffix?.filter { it != "" }
            ?.forEach { builder.addFieldSuffix(it) }
        // likeTable wins whenever it is non-empty: with likeTable "t_%" and notLikeTable "tmp%",
        // only the first check matches and applies likeTable. notLikeTable is applied only when
        // likeTable is null or empty.
        if (StringUtils.isNotEmpty(likeTable) && StringUtils.isNotEmpty(notLikeTable)) builder.likeTable(LikeTable(likeTable))
        if (StringUtils.isNotEmpty(likeTable) && StringUtils.isEmpty(notLikeTable)) builder.likeTable(LikeTable(likeTable))
        if (StringUtils.isNotEmpty(notLikeTable) && StringUtils.isEmpty(likeTable)) builder.notLikeTable(LikeTable(notLikeTable))
        tablePrefix?.filter { it != "" }
            ?.forEach { builder.addTablePrefix(it) }
        tableSuffix?.filter { it != "" }
            ?.forEach { builder.addTableSuffix(it) }

        // Missing sub-configs are replaced with default instances stored back on this object, so
        // each let block below always runs.
        if (controller == null) controller = MpControllerConfig()
        if (entity == null) entity = MpEntityConfig()
        if (service == null) service = MpServiceConfig()
        if (mapper == null) mapper = MpMapperConfig()

        // All four sub-configs write into the one shared builder, which is built only after the
        // last of them has run.
        controller?.let { controller ->
            controller.toMpConfig(builder)
        }
        entity?.let { entityConfig ->
            entityConfig.toMpConfig(builder)
        }
        service?.let { serviceConfig ->
            serviceConfig.toMpConfig(builder)
        }
        mapper?.let { mapperConfig ->
            mapperConfig.toMpConfig(builder)
        }
        return builder.build()
    }

    /**
     * Copies mapper settings onto the builder's mapper sub-builder; string settings apply only
     * when non-empty, and the two result-map flags are on unless explicitly false.
     */
    private fun buildMapper(builder: StrategyConfig.Builder, mapperConfig: MpMapperConfig) {
        val mBuilder = builder.mapperBuilder()
        if (StringUtils.isNotEmpty(mapperConfig.superClass)) mBuilder.superClass(mapperConfig.superClass!!)
        if (StringUtils.isNotEmpty(mapperConfig.formatMapperFileName)) mBuilder.formatMapperFileName(mapperConfig.formatMapperFileName!!)
        if (StringUtils.isNotEmpty(mapperConfig.formatXmlFileName)) mBuilder.formatXmlFileName(mapperConfig.formatXmlFileName!!)
        // The annotation is loaded by fully qualified class name; Class.forName throws
        // ClassNotFoundException if the name cannot be resolved, and the cast fails if the class
        // is not an Annotation.
        if (StringUtils.isNotEmpty(mapperConfig.mapperAnnotation)) mBuilder.mapperAnnotation(Class.forName(mapperConfig.mapperAnnotation) as Class<out Annotation>)
        if (mapperConfig.enableBaseResultMap != false) mBuilder.enableBaseResultMap()
        if (mapperConfig.enableBaseColumnList != false) mBuilder.enableBaseColumnList()
        // Same loading as mapperAnnotation, here for an org.apache.ibatis Cache implementation
        // named by its full class name.
        @Suppress("UNCHECKED_CAST")
        if (StringUtils.isNotEmpty(mapperConfig.cache)) mBuilder.cache(Class.forName(mapperConfig.cache) as Class<out Cache>)
        mBuilder.build()
    }

    /**
     * Each of the four service settings is passed on only when non-empty; the !! cannot fail
     * because isNotEmpty returns false for null.
     */
    private fun buildService(builder: StrategyConfig.Builder, serviceConfig: MpServiceConfig) {
        val sBuilder = builder.serviceBuilder()
        if (StringUtils.isNotEmpty(serviceConfig.superServiceClass)) {
            sBuilder.superServiceClass(serviceConfig.superServiceClass!!)
        }
        if (StringUtils.isNotEmpty(serviceConfig.superServiceImplClass)) {
            sBuilder.superServiceImplClass(serviceConfig.superServiceImplClass!!)
        }
        if (StringUtils.isNotEmpty(serviceConfig.formatServiceFileName)) {
            sBuilder.formatServiceFileName(serviceConfig.formatServiceFileName!!)
        }
        if (StringUtils.isNotEmpty(serviceConfig.formatServiceImplFileName)) {
            sBuilder.formatServiceImplFileName(serviceConfig.formatServiceImplFileName!!)
        }
        sBuilder.build()
    }

    /**
     * Copies entity settings onto the entity sub-builder; most boolean switches turn on unless
     * explicitly false, so a flag left null enables column constants, chain model, Lombok,
     * is-prefix removal, field annotations or active record.
     */
    private fun buildEntity(builder: StrategyConfig.Builder, entityConfig: MpEntityConfig) {
        val eBuilder = builder.entityBuilder()
        entityConfig.superClass?.let { eBuilder.superClass(it) }
        if (entityConfig.disableSerialVersionUID != true) eBuilder.disableSerialVersionUID()
        if (entityConfig.enableColumnConstant != false) eBuilder.enableColumnConstant()
        if (entityConfig.enableChainModel != false) eBuilder.enableChainModel()
        if (entityConfig.enableLombok != false) eBuilder.enableLombok()
        if (entityConfig.enableRemoveIsPrefix != false) eBuilder.enableRemoveIsPrefix()
        if (entityConfig.enableTableFieldAnnotation != false) eBuilder.enableTableFieldAnnotation()
        if (entityConfig.enableActiveRecord != false) eBuilder.enableActiveRecord()
        if (StringUtils.isNotEmpty(entityConfig.versionColumnName)) {
            eBuilder.versionColumnName(entityConfig.versionColumnName)
        }
        if (StringUtils.isNotEmpty(entityConfig.versionPropertyName)) {
            eBuilder.versionPropertyName(entityConfig.versionPropertyName)
        }
        if (StringUtils.isNotEmpty(entityConfig.logicDeleteColumnName)) {
            eBuilder.logicDeleteColumnName(entityConfig.logicDeleteColumnName)
        }
        if (StringUtils.isNotEmpty(entityConfig.logicDeletePropertyName)) {
            eBuilder.logicDeletePropertyName(entityConfig.logicDeletePropertyName)
        }
        // naming and columnNaming must match a NamingStrategy constant name exactly; valueOf
        // throws IllegalArgumentException otherwise.
        if (StringUtils.isNotEmpty(entityConfig.naming)) {
            eBuilder.naming(NamingStrategy.valueOf(entityConfig.naming!!))
        }
        if (StringUtils.isNotEmpty(entityConfig.columnNaming)) {
            eBuilder.columnNaming(NamingStrategy.valueOf(entityConfig.columnNaming!!))
        }
        entityConfig.superEntityColumns?.filter { it != "" }
            ?.forEach { eBuilder.addSuperEntityColumns(it) }
        entityConfig.ignoreColumns?.filter { it != "" }
            ?.forEach { eBuilder.addIgnoreColumns(it) }
        // idType must be an exact IdType constant name, or valueOf throws
        // IllegalArgumentException.
        if (StringUtils.isNotEmpty(entityConfig.idType)) {
            eBuilder.idType(IdType.valueOf(entityConfig.idType!!))
        }
        if (StringUtils.isNotEmpty(entityConfig.formatFileName)) {
            eBuilder.formatFileName(entityConfig.formatFileName)
        }
        if (StringUtils.isNotEmpty(entityConfig.nameConvert)) {
            eBuilder.nameConvert(INameConvert.DefaultNameConvert(builder.build()))
        }
        eBuilder.build()
    }

    /**
     * Controller super class and file-name format apply only when non-empty; hyphen style and REST
     * style are on unless explicitly false.
     */
    private fun buildController(builder: StrategyConfig.Builder, controller: MpControllerConfig) {
        val cBuilder = builder.controllerBuilder()
        if (StringUtils.isNotEmpty(controller.superClass)) cBuilder.superClass(controller.superClass!!)
        if (controller.enableHyphenStyle != false) cBuilder.enableHyphenStyle()
        if (controller.enableRestStyle != false) cBuilder.enableRestStyle()
        if (StringUtils.isNotEmpty(controller.formatFileName)) cBuilder.formatFileName(controller.formatFileName!!)
        cBuilder.build()
    }
}
