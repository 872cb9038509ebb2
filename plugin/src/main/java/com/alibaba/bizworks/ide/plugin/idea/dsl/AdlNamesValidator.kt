/*
 * Tells IntelliJ refactoring which names are Adl keywords, by asking the parser utility, and which
 * are valid identifiers, plain or wrapped in backticks.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.intellij.lang.refactoring.NamesValidator
import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class AdlNamesValidator : NamesValidator {
    companion object {
        private val ID_PATTERN: Pattern by lazy {
            // A letter then letters or digits, ASCII only: "order1" matches, while "1order" and
            // "order_id" do not.
            Pattern.compile("^[a-zA-Z][a-zA-Z0-9]*$")
        }
    }

    override fun isKeyword(name: String, project: Project?): Boolean {
        return PsiAdlParserUtil.isKeyword(name)
    }

    override fun isIdentifier(name: String, project: Project?): Boolean {
        // A backticked name is tested in its unescaped form, so the pattern applies to what
        // unescapeId returns.
        if (name.startsWith("`") && name.endsWith("`")) {
            val id = PsiAdlParserUtil.unescapeId(name)
            return ID_PATTERN.matcher(id).matches()
        }
        return ID_PATTERN.matcher(name).matches()
    }
}
