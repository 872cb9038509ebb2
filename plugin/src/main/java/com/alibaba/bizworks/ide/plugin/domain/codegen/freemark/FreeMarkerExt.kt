/*
 * Renders FreeMarker template text, first looking it up under a digest-based name in the
 * Configuration.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.freemark

import com.alibaba.bizworks.ide.common.utils.DigestUtils
import freemarker.template.Configuration
import freemarker.template.Template
import java.io.StringWriter

fun Configuration.render(template: String?, model: Any?): String {
    if (template.isNullOrEmpty()) {
        return ""
    }

    val templateName = toTemplateName(template)

    // Missing templates yield null here, so the given text is compiled instead.
    return (this.getTemplate(templateName, null, null, null, true, true)
        ?: Template(templateName, template, this))
        .render(model)
}

fun Template.render(model: Any? = emptyMap<String, Any>()): String {
    StringWriter().use { writer ->
        // 解析模板并生成输出
        this.process(model, writer)

        return writer.toString()
    }
}

fun toTemplateName(template: String): String {
    // E.g. a 25-character template gives ___, its MD5, ___, then its first 11 characters.
    return "___${DigestUtils.md5(template)}___${if (template.length <= 10) template else template.substring(0..10)}"
}
