/*
 * Holds optional controller settings and applies them to the controller builder of a MyBatis-Plus
 * strategy builder; a null flag counts as off.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.baomidou.mybatisplus.generator.config.StrategyConfig
import com.baomidou.mybatisplus.generator.config.builder.Controller
import org.apache.commons.lang3.StringUtils

data class MpControllerConfig(
    var enableFileOverride: Boolean? = null,
    var enableHyphenStyle: Boolean? = null,
    var enableRestStyle: Boolean? = null,
    var formatFileName: String? = null,
    var superClass: String? = null
) {

    public fun toMpConfig(builder: StrategyConfig.Builder) {
        val cBuilder: Controller.Builder = builder.controllerBuilder()
        if (enableFileOverride == true) {
            cBuilder.enableFileOverride()
        }
        if (enableHyphenStyle == true) {
            cBuilder.enableHyphenStyle()
        }
        if (enableRestStyle == true) {
            cBuilder.enableRestStyle()
        }
        // A null or empty name falls back to "%sServiceController", where %s becomes the entity
        // name, e.g. User gives UserServiceController.
        if (StringUtils.isNotEmpty(formatFileName)) {
            cBuilder.formatFileName(formatFileName!!)
        } else {
            // 默认文件名
            cBuilder.formatFileName("%sServiceController")
        }
        // A blank super class is ignored, so the generator default stays.
        if (superClass.isNullOrBlank() == false) {
            superClass?.let { cBuilder.superClass(it) }
        }
        // The settings stay on the controller builder of the given strategy builder, so the
        // strategy must be built after this call.
        cBuilder.build()
    }
}
