package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import com.intellij.lang.jvm.JvmModifier
import com.intellij.lang.jvm.JvmModifiersOwner
import com.intellij.lang.jvm.hasModifier
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.search.GlobalSearchScope
import java.io.File

object PsiExt {


    /**
     * 方法全路径名称
     */
    fun fullName(psiMethod: PsiMethod) = methodFullName(psiMethod.containingClass, psiMethod)

    /**
     * 方法全路径名称
     */
    fun methodFullName(psiClass: PsiClass?, psiMethod: PsiMethod): String {
        val fullName = StringBuilder()
        if (psiClass != null) {
            fullName.append(psiClass.qualifiedName).append("#")
        }
        fullName.append(psiMethod.name)
        // Prefix and postfix are always added, so a method without parameters still ends in "()";
        // canonical parameter types keep overloads apart, e.g.
        // "com.a.Foo#bar(int,java.lang.String)".
        psiMethod.parameterList.parameters.joinTo(
            fullName,
            ",",
            "(",
            ")"
        ) { param ->
            param.type.canonicalText
        }
        return fullName.toString()
    }

    /**
     * 属性全路径名称
     */
    fun fullName(psiField: PsiField) = fieldFullName(psiField.containingClass, psiField)

    /**
     * 属性全路径名称
     */
    fun fieldFullName(psiClass: PsiClass?, psiField: PsiField): String {
        val fullName = StringBuilder()
        if (psiClass != null) {
            fullName.append(psiClass.qualifiedName).append("#")
        }
        fullName.append(psiField.name)
        return fullName.toString()
    }

    fun extractModifiers(psiElement: PsiElement): List<String> {
        // PsiModifierListOwner is checked first, so an element implementing both interfaces never
        // reaches the JvmModifiersOwner branch.
        return when (psiElement) {
            is PsiModifierListOwner -> {
                // A missing modifier list gives an empty result rather than falling through to the
                // JVM branch.
                val modifierList = psiElement.modifierList ?: return emptyList()
                PsiModifier.MODIFIERS.asSequence()
                    .filter { modifierList.hasModifierProperty(it) }
                    .map { it.lowercase() }
                    .toList()
            }
            is JvmModifiersOwner -> {
                // Enum names are upper case; they are lowercased to match the PSI modifier
                // strings.
                JvmModifier.values().asSequence()
                    .filter { psiElement.hasModifier(it) }
                    .map { it.name.lowercase() }
                    .toList()
            }
            else -> emptyList()
        }
    }

    /**
     * 获得 PsiClass 类
     */
    @JvmStatic
    fun getPsiClass(fqn: String, project: Project? = RuntimeContext.project()) : PsiClass? {
        // Only a missing project throws; a null return means the class was not found.
        if (project == null) {
            throw UnExpectedException("内部错误，未正确获取到 Project！请反馈给开发者，感谢！").logError()
        }

        // allScope also searches libraries and the JDK, not just project sources.
        return JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project))
    }


    /**
     * 根据VFS路径加载VF文件
     */
    fun findFileByPath(path: String?): VirtualFile? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return LocalFileSystem.getInstance().findFileByPath(path)
    }

    /**
     * 根据包名、包路径锁定VF文件夹
     */
    fun findFileByPathAndPkg(path: String?, pkgName: String?): VirtualFile? {
        if (path.isNullOrEmpty()) {
            return null
        }
        if (pkgName.isNullOrEmpty()) {
            return null
        }
        // For example, path "/src/main/java" with package "com.a.b" resolves
        // "/src/main/java/com/a/b".
        return LocalFileSystem.getInstance().findFileByIoFile(
            File(path,  pkgName.replace(".", File.separator))
        )
    }

}
