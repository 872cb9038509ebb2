/*
 * Extends the MyBatis-Plus Freemarker engine so that each custom file is written under its own
 * path, or the parent output path if it has none, plus its package, and is named with the
 * converted entity name in front of its file name. outputCustomFile reads the "oriEntity" key that
 * getObjectMap adds to the template model, so the two overrides must keep that key name in step.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.baomidou.mybatisplus.core.toolkit.StringUtils
import com.baomidou.mybatisplus.generator.config.OutputFile
import com.baomidou.mybatisplus.generator.config.builder.ConfigBuilder
import com.baomidou.mybatisplus.generator.config.builder.CustomFile
import com.baomidou.mybatisplus.generator.config.builder.Entity
import com.baomidou.mybatisplus.generator.config.po.TableInfo
import com.baomidou.mybatisplus.generator.engine.FreemarkerTemplateEngine
import java.io.File

class CustomFreemarkerTemplateEngine(val queryConditionPkg: String) : FreemarkerTemplateEngine() {
    override fun outputCustomFile(
        customFiles: List<CustomFile>,
        tableInfo: TableInfo,
        objectMap: Map<String, Any>
    ) {
        tableInfo.entityName
        val parentPath = getPathInfo(OutputFile.parent)
        customFiles.forEach { file ->
            var filePath: String = if (StringUtils.isNotBlank(file.filePath))
                file.filePath
            else
                parentPath!!

            if (StringUtils.isNotBlank(file.packageName)) {
                // The package name is added as one path segment, exactly as given.
                filePath += File.separator + file.packageName
            }
            // custom files are named after the original entity name
            val entityLast = objectMap["oriEntity"]
            // For example, with oriEntity "User", package "dto" and file name "Query.java", the
            // result is parentPath/dto/UserQuery.java.
            val fileName = filePath + File.separator + entityLast + file.fileName
            outputFile(File(fileName), objectMap, file.templatePath, file.isFileOverride)
        }
    }

    override fun getObjectMap(config: ConfigBuilder, tableInfo: TableInfo): Map<String, Any> {
        val objectMap = super.getObjectMap(config, tableInfo)
        // This is the name straight from the strategy's name converter, which can differ from
        // tableInfo.entityName when a file-name format is set.
        objectMap["oriEntity"] = getOriEntityName(config, tableInfo)
        // Lets templates refer to the package of the query-condition classes.
        objectMap["queryConditionPkg"] = queryConditionPkg
        return objectMap
    }

    private fun getOriEntityName(config: ConfigBuilder, tableInfo: TableInfo): String {
        val entity: Entity = config.strategyConfig.entity()
        return entity.getNameConvert().entityNameConvert(tableInfo)
    }
}
