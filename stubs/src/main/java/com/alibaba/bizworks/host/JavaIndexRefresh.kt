// Stands in for the IDE's indexing of files changed on disk: the core's Java class finder keeps each package
// and class it looked up, found or not, so a class written after the look-up stays unknown to JavaPsiFacade.
// After a refresh (VfsUtil.markDirtyAndRefresh) the finder of each open project starts afresh on the same
// source roots, as the IDE's indices take the refresh's events.
@file:JvmName("JavaIndexRefresh")

package com.alibaba.bizworks.host

import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.impl.file.impl.JavaFileManager
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCliJavaFileManagerImpl
import org.jetbrains.kotlin.cli.jvm.index.JavaRoot
import org.jetbrains.kotlin.cli.jvm.index.JvmDependenciesDynamicCompoundIndex
import org.jetbrains.kotlin.cli.jvm.index.JvmDependenciesIndex
import org.jetbrains.kotlin.cli.jvm.index.JvmDependenciesIndexImpl

fun forgetLookedUpJavaClasses() {
    for (project in ProjectManager.getInstance().openProjects) {
        val manager = project.getService(JavaFileManager::class.java) as? KotlinCliJavaFileManagerImpl ?: continue
        (field(manager, "topLevelClassesCache") as MutableMap<*, *>).clear()
        val compound = field(manager, "index") as? JvmDependenciesDynamicCompoundIndex ?: continue
        @Suppress("UNCHECKED_CAST")
        val indices = field(compound, "indices") as MutableList<JvmDependenciesIndex>
        indices.replaceAll { index ->
            if (index !is JvmDependenciesIndexImpl) return@replaceAll index
            @Suppress("UNCHECKED_CAST")
            val roots = JvmDependenciesIndexImpl::class.java.getDeclaredMethod("getRoots").apply { isAccessible = true }.invoke(index) as List<JavaRoot>
            JvmDependenciesIndexImpl(roots, field(index, "shouldOnlyFindFirstClass") as Boolean)
        }
    }
}

private fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
