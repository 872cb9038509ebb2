/*
 * Holds nullable global code-generation options and converts them into a MyBatis-Plus GlobalConfig
 * through its builder. Unset options fall back to defaults: a fixed author, an output directory
 * under the vcsRoot placeholder (resolved by MpGenService.replacePath against the given
 * MybatisPlusConfig), and disabled directory opening.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.alibaba.bizworks.ide.common.utils.Enums
import com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.MpGenService
import com.baomidou.mybatisplus.generator.config.GlobalConfig
import com.baomidou.mybatisplus.generator.config.rules.DateType

public data class MpGlobalConfig(
    var author: String? = null,
    var commentDate: String? = null,
    var dateType: String? = null,
    var disableOpenDir: Boolean? = null,
    var enableKotlin: Boolean? = null,
    var enableSwagger: Boolean? = null,
    var outputDir: String? = null
) {

    fun toMpConfig(mpConfig:MybatisPlusConfig): GlobalConfig {
        val builder = GlobalConfig.Builder()
        builder.author(this.author?:"BizWorks Toolkit")
        // This writes to the field itself, so the default path stays set after the call; a
        // whitespace-only value is not replaced here and is then skipped by the blank check below.
        if(outputDir.isNullOrEmpty()) outputDir="\${vcsRoot}//mybatis-plus-default/"
        if (!this.outputDir.isNullOrBlank()) builder.outputDir(MpGenService.replacePath(this.outputDir!!,mpConfig))
        // Null counts as true here, so directory opening is disabled unless false is given
        // explicitly.
        if (disableOpenDir != false) builder.disableOpenDir()
        if (enableKotlin == true) builder.enableKotlin()
        if (enableSwagger == true) builder.enableSwagger()
        if(!this.commentDate.isNullOrBlank()) builder.commentDate(commentDate!!)
        if(dateType != null){
            // If no DateType is returned for the name, no date type is set on the builder.
            val dt = Enums.getEnum(DateType::class.java,dateType!!)
            if(dt!=null){
                builder.dateType(dt)
            }
        }
        return builder.build()
    }
}
