package com.alibaba.bizworks.ide.plugin.domain.codegen.freemark

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import freemarker.template.Configuration
import freemarker.template.TemplateExceptionHandler

/**
 * Renders short FreeMarker texts (paths and names in generator configs, e.g. "${vcsRoot}/src")
 * with a model; one configuration per project.
 */
@Service
class FreeMarkService(val project: Project) {

    private val configuration: Configuration = Configuration(Configuration.VERSION_2_3_32).apply {
        defaultEncoding = "UTF-8"
        templateExceptionHandler = TemplateExceptionHandler.RETHROW_HANDLER
        logTemplateExceptions = false
    }

    /**
     * Null or empty text gives ""; a missing variable in the text throws.
     */
    fun renderText(text: String?, model: Any?): String = configuration.render(text, model)
}
