/*
 * Adds imports for fully qualified names to the Java file that holds a class, skipping names
 * already imported exactly. Each missing import is made by parsing a throwaway Java file whose
 * only text is the import line. Its single statement is then taken out, reformatted with the
 * project's code style and appended to the target import list. Classes not inside a Java file are
 * left untouched.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.intellij.ide.highlighter.JavaFileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiImportStatementBase
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.codeStyle.CodeStyleManager

/**
 * @description: 导包工具类
 */
@Deprecated("替换为 generator 实现")
class ImportUtil {
    companion object {

        /**
         * The extension comes from JavaFileType, so the in-memory text is parsed as Java.
         */
        private val DUMMY_FILE_NAME = "_Dummy_." + JavaFileType.INSTANCE.defaultExtension

        fun addImport(psiClass: PsiClass, import: List<String>) {
            val psiJavaFile = psiClass.containingFile
            val project = psiClass.project
            if (psiJavaFile is PsiJavaFile) {
                for (ims in import) {
                    if (!checkImportExist(psiJavaFile, ims)) {
                        // For example, "lombok.Data" becomes the text "import lombok.Data;".
                        val aFile = createDummyJavaFile(project, "import $ims;")
                        val statement = extractImport(aFile, false)
                        val reformat = CodeStyleManager.getInstance(project).reformat(statement)
                        val importList = psiJavaFile.importList
                        // If the file has no import list, nothing is added and no error is raised.
                        importList?.add(reformat)

                    }
                }
            }
        }

        private fun checkImportExist(psiJavaFile: PsiJavaFile, importString: String): Boolean {
            val importList = psiJavaFile.importList
            if (importList != null) {
                val importStatements = importList.importStatements
                if (importStatements != null) {
                    for (im in importStatements) {
                        val importReference = im.importReference
                        // Only an exact single-class match counts. An on-demand import such as
                        // lombok.* has a different qualified name, so the single import is still
                        // added.
                        if (importReference?.qualifiedName == importString) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        private fun createDummyJavaFile(
            project: Project,
            text: String
        ): PsiJavaFile {
            return PsiFileFactory.getInstance(project).createFileFromText(
                DUMMY_FILE_NAME,
                JavaFileType.INSTANCE, text
            ) as PsiJavaFile
        }

        private fun extractImport(
            aFile: PsiJavaFile,
            isStatic: Boolean
        ): PsiImportStatementBase {
            val statements = if (isStatic)
                aFile.importList!!.importStaticStatements
            else
                aFile.importList!!.importStatements
            // The dummy text holds exactly one import. Any other count fails here when assertions
            // are enabled, with the file text as the message.
            assert(statements.size == 1) { aFile.text }
            return statements[0]
        }
    }
}
