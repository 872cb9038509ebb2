/*
 * Turns editable package settings into a MyBatis-Plus generator PackageConfig. Parent, entity and
 * mapper get defaults when null or empty. The other package names are copied only when they are
 * not blank. Each non-blank path in pathInfo is then resolved through MpGenService.replacePath
 * with the caller's MybatisPlusConfig and passed to the builder as a one-entry map for its
 * OutputFile kind.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.MpGenService
import com.baomidou.mybatisplus.generator.config.OutputFile
import com.baomidou.mybatisplus.generator.config.PackageConfig
import org.apache.commons.lang3.StringUtils

/**
 * Package names for each generated file kind, plus optional output paths in pathInfo.
 */
data class MpPackageConfig(var controller: String? = null,

                      var entity: String? = null,
                      var mapper: String? = null,

                      var moduleName: String? = null,
                      /**
                       * 父包名
                       */
                      var parent: String? = null,
                      var pathInfo: MpPathInfo? = null,
                      var service: String? = null,
                      var serviceImpl: String? = null,
                      var xml: String? = null
                      ) {

    /**
     * Builds a new PackageConfig on every call, but may write the default parent back into this
     * object.
     */
    fun toMpConfig(mpConfig: MybatisPlusConfig): PackageConfig {
        val builder = PackageConfig.Builder()
        // isEmpty matches only null or "", so a whitespace-only parent is kept here and then
        // skipped by the blank check below.
        if (StringUtils.isEmpty(parent)) {
            // Assigned to the field, so the default stays on this instance after the call.
            parent = "com.bizworks.example.domain.tunnel"
        }
        parent?.takeIf { it.isNotBlank() }?.run {
            builder.parent(this)
        }
        controller?.takeIf { it.isNotBlank() }?.run {
            builder.controller(this)
        }
        // A null or "" entity falls back to "dao", and a null or "" mapper falls back to
        // "dao.mapper".
        if (StringUtils.isEmpty(entity)) {
            builder.entity("dao")
        } else {
            builder.entity(entity!!)
        }
        if (StringUtils.isEmpty(mapper)) {
            builder.mapper("dao.mapper")
        } else {
            builder.mapper(mapper!!)
        }
        service?.takeIf { it.isNotBlank() }?.run {
            builder.service(this)
        }
        serviceImpl?.takeIf { it.isNotBlank() }?.run {
            builder.serviceImpl(this)
        }
        xml?.takeIf { it.isNotBlank() }?.run {
            builder.xml(this)
        }
        moduleName?.takeIf { it.isNotBlank() }?.run {
            builder.moduleName(this)
        }
        // Inside apply, the bare names resolve to MpPathInfo's properties, not this class's
        // package names.
        pathInfo?.apply {
            controller?.takeIf { it.isNotBlank() }?.run {
                // The builder gets one single-entry map per path; a blank path adds nothing.
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.controller, MpGenService.replacePath(this, mpConfig)))
            }
            service?.takeIf { it.isNotBlank() }?.run {
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.service, MpGenService.replacePath(this, mpConfig)))
            }
            serviceImpl?.takeIf { it.isNotBlank() }?.run {
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.serviceImpl, MpGenService.replacePath(this, mpConfig)))
            }
            entity?.takeIf { it.isNotBlank() }?.run {
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.entity, MpGenService.replacePath(this, mpConfig)))
            }
            mapper?.takeIf { it.isNotBlank() }?.run {
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.mapper, MpGenService.replacePath(this, mpConfig)))
            }
            xml?.takeIf { it.isNotBlank() }?.run {
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.xml, MpGenService.replacePath(this, mpConfig)))
            }
            parent?.takeIf { it.isNotBlank() }?.run {
                builder.pathInfo(java.util.Collections.singletonMap(OutputFile.parent, MpGenService.replacePath(this, mpConfig)))
            }
        }
        return builder.build()
    }

}
