/*
 * Builds a MyBatis-Plus TemplateConfig from optional template paths, then disables every template
 * type not listed as enabled. Bundled templates fill empty slots according to the strategy's
 * generateAllCode flag, and non-blank user paths are set after being passed through
 * MpGenService.replacePath. When enable is null, toMpConfig writes the chosen default names back
 * into enable, so later calls on the same instance take the explicit-list branch.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.MpGenService
import com.baomidou.mybatisplus.generator.config.TemplateConfig
import com.baomidou.mybatisplus.generator.config.TemplateType
import org.apache.commons.lang3.StringUtils

data class MpTemplateConfig(
    var controller: String? = null,

    /**
     * 启用的模板，取值为 TemplateType 名称，如 ["ENTITY", "MAPPER", "XML", "SERVICE", "SERVICE_IMPL", "CONTROLLER"]。<br/>
     * 为空时默认 ["ENTITY", "MAPPER"]，generateAllCode 时另加 CONTROLLER、SERVICE、SERVICE_IMPL<br/>
     */
    var enable: MutableList<String>? = null,

    var entity: String? = null,
    var entityKt: String? = null,

    var mapper: String? = null,

    var mapperXml: String? = null,

    var service: String? = null,

    var serviceImpl: String? = null,

) {
    fun toMpConfig(mpConfig: MybatisPlusConfig): TemplateConfig {
        val builder = TemplateConfig.Builder()

        // With generateAllCode, five slots get bundled templates when empty, while mapperXml and
        // entityKt get none. A whitespace-only path is neither empty here nor used below, so that
        // slot keeps the TemplateConfig.Builder's own template.
        if (mpConfig.strategy?.generateAllCode == true) {
            if (StringUtils.isEmpty(controller)) {
                builder.controller("/templates/BizWorksController.java")
            }
            if (StringUtils.isEmpty(service)) {
                builder.service("/templates/BizWorksService.java")
            }
            if (StringUtils.isEmpty(serviceImpl)) {
                builder.serviceImpl("/templates/BizWorksServiceImpl.java")
            }
            if (StringUtils.isEmpty(mapper)) {
                builder.mapper("/templates/BizWorksExpressMapper.java")
            }
            if (StringUtils.isEmpty(entity)) {
                builder.entity("/templates/BizWorksExpressEntity.java")
            }
        } else {
            if (StringUtils.isEmpty(entity)) {
                builder.entity("/templates/BizWorksEntity.java")
            }
        }

        if (!controller.isNullOrBlank()) {
            builder.controller(MpGenService.replacePath(controller!!, mpConfig))
        }
        if (!entity.isNullOrBlank()) {
            builder.entity(MpGenService.replacePath(entity!!, mpConfig))
        }
        if (!entityKt.isNullOrBlank()) {
            builder.entityKt(MpGenService.replacePath(entityKt!!, mpConfig))
        }
        if (!mapper.isNullOrBlank()) {
            builder.mapper(MpGenService.replacePath(mapper!!, mpConfig))
        }
        if (!mapperXml.isNullOrBlank()) {
            builder.xml(MpGenService.replacePath(mapperXml!!, mpConfig))
        }
        if (!service.isNullOrBlank()) {
            builder.service(MpGenService.replacePath(service!!, mpConfig))
        }
        if (!serviceImpl.isNullOrBlank()) {
            builder.serviceImpl(MpGenService.replacePath(serviceImpl!!, mpConfig))
        }

        // XML is in this list but in neither default enable set, so the XML template ends up
        // disabled unless enable names it.
        val allTemplate = mutableListOf(
            TemplateType.ENTITY, TemplateType.MAPPER,
            TemplateType.SERVICE, TemplateType.SERVICE_IMPL,
            TemplateType.CONTROLLER, TemplateType.XML
        )

        val enableTemp = mutableListOf<TemplateType>()
        // Only null triggers the defaults. An empty list enables nothing, so all six types in
        // allTemplate are disabled.
        if (enable == null) {
            if (mpConfig.strategy?.generateAllCode == true) {
                enable = arrayListOf()
                enable!!.add(TemplateType.ENTITY.toString())
                enable!!.add(TemplateType.MAPPER.toString())
                enable!!.add(TemplateType.CONTROLLER.toString())
                enable!!.add(TemplateType.SERVICE.toString())
                enable!!.add(TemplateType.SERVICE_IMPL.toString())
                enableTemp.add(TemplateType.ENTITY)
                enableTemp.add(TemplateType.MAPPER)
                enableTemp.add(TemplateType.CONTROLLER)
                enableTemp.add(TemplateType.SERVICE)
                enableTemp.add(TemplateType.SERVICE_IMPL)
            } else {
                enable = arrayListOf()
                enable!!.add(TemplateType.ENTITY.toString())
                enable!!.add(TemplateType.MAPPER.toString())
                enableTemp.add(TemplateType.ENTITY)
                enableTemp.add(TemplateType.MAPPER)
            }
        } else {
            enable?.forEach {
                // enumValueOf throws IllegalArgumentException for any name that is not an exact
                // TemplateType constant, e.g. lowercase "entity".
                enableTemp.add(enumValueOf(it))
            }
        }

        // Every template not enabled is disabled
        allTemplate.removeAll(enableTemp)
        // Example: with generateAllCode and enable null, removing the five enabled types leaves
        // only XML, so XML is the only template disabled.
        allTemplate.forEach {
            builder.disable(it)
        }

        return builder.build()
    }
}
