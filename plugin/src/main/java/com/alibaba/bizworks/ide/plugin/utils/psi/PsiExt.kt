/*
 * Helpers over IntelliJ PSI: building "Class#method(types)" and "Class#field" names, reading
 * modifiers, finding classes and files, classifying classes and methods, and editing a Java file's
 * package statement. Class lookups go through JavaPsiFacade over the project's all-scope, with the
 * project taken from RuntimeContext by default, and equalOrInheritor depends on that lookup. The
 * fullName extensions delegate to PsiExt, so both forms give the same strings. The string form of
 * setPackage builds a statement and passes it to the PsiPackageStatement form, which adds,
 * replaces or deletes.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.common.utils.removeParameterType
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import com.intellij.ide.highlighter.JavaFileType
import com.intellij.lang.jvm.JvmModifier
import com.intellij.lang.jvm.JvmModifiersOwner
import com.intellij.lang.jvm.hasModifier
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierList
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiPackageStatement
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiSuperMethodUtil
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
        // Gives "qualifiedName#name(types)" with canonical parameter types; e.g. foo(int,
        // java.lang.String) in com.x.A gives "com.x.A#foo(int,java.lang.String)". Without a class,
        // the "Class#" prefix is left out.
        val fullName = StringBuilder()
        if (psiClass != null) {
            fullName.append(psiClass.qualifiedName).append("#")
        }
        fullName.append(psiMethod.name)
        // The prefix and suffix are written even with no parameters, so such a method ends in
        // "()".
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
        // Same shape as the method name without the parameter list; with no class, just the field
        // name.
        val fullName = StringBuilder()
        if (psiClass != null) {
            fullName.append(psiClass.qualifiedName).append("#")
        }
        fullName.append(psiField.name)
        return fullName.toString()
    }

    /**
     * The PSI branch is tried first, so an element that is both kinds of owner is read through its
     * modifier list; an owner with no modifier list gives an empty list.
     */
    fun extractModifiers(psiElement: PsiElement): List<String> {
        return when (psiElement) {
            is PsiModifierListOwner -> {
                val modifierList = psiElement.modifierList ?: return emptyList()
                PsiModifier.MODIFIERS.asSequence()
                    .filter { modifierList.hasModifierProperty(it) }
                    .map { it.lowercase() }
                    .toList()
            }
            is JvmModifiersOwner -> {
                // Enum constant names are lowercased, e.g. PUBLIC gives "public".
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
        // The default argument is evaluated on each call; with no project the call throws after
        // logging.
        if (project == null) {
            throw UnExpectedException("内部错误，未正确获取到 Project！请反馈给开发者，感谢！").logError()
        }

        // The all-scope covers libraries as well as project sources; null when no class has that
        // name.
        return JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project))
    }


    /**
     * 根据VFS路径加载VF文件
     */
    fun findFileByPath(path: String?): VirtualFile? {
        // Null or empty paths return null without touching the local file system.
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
        // Package dots become path separators under path, e.g. "/src" with "com.a.b" gives
        // "/src/com/a/b" on Unix; null when the file system does not find it.
        return LocalFileSystem.getInstance().findFileByIoFile(
            File(path,  pkgName.replace(".", File.separator))
        )
    }

}

/**
 * PSI相关扩展方法
 */

fun VirtualFile.psiFile(project: Project = RuntimeContext.needProject()): PsiFile? {
    // The project defaults to RuntimeContext.needProject(), evaluated on each call.
    return project.service<PsiManager>().findFile(this);
}

fun PsiType.qualifiedNameWithParams(): String {
    return canonicalText
}

fun PsiType.qualifiedName(): String {
    val name = canonicalText
    // Unlike qualifiedNameWithParams, the text goes through removeParameterType.
    return name.removeParameterType()
}

fun PsiClass.needFqn(): String {
    // Anonymous and local classes have no qualified name, so they throw here after logging.
    return qualifiedName ?: throw PsiResolveException("类缺少 qualifiedName！").logError()
}

fun PsiClass.getPackage(): String {
    val psiFile = this.containingFile
    // Only Java files report a package; a class in any other file gives "".
    if (psiFile is PsiJavaFile) {
        return psiFile.packageName
    }
    return ""
}

fun PsiClass.equalOrInheritor(fqn: String): Boolean {
    // An exact name match returns before any lookup, so no project is needed in that case.
    if (qualifiedName == fqn) {
        return true
    }

    val targetClass = PsiExt.getPsiClass(fqn) ?: return false
    // A deep check over the whole hierarchy; false when fqn does not resolve to a class.
    return isInheritor(targetClass, true)
}

/**
 * 是否为正常的类（非接口、非枚举、非注解、非record）
 */
val PsiClass.isNormalClass: Boolean
    get() {
        // Records pass isNormalClassOrRecord, so they are excluded here.
        return this.isNormalClassOrRecord() && !this.isRecord
    }

/**
 * 是否为 接口、枚举、注解、record之外的类
 */
fun PsiClass.isNormalClassOrRecord(): Boolean {
    return !isInterface && !isEnum && !isAnnotationType
}

fun PsiMethod.isNormal(): Boolean {
    // Only instance methods that are not constructors and whose name JvmClassUtils.isBasicMethod
    // rejects count as normal.
    return !hasModifierProperty(PsiModifier.STATIC) && !isConstructor && !JvmClassUtils.isBasicMethod(name)
}

fun PsiMethod.isSuperMethod(superMethod: PsiMethod): Boolean {
    // Name and parameter count are compared first, so PsiSuperMethodUtil only runs on plausible
    // pairs.
    if (this.name == superMethod.name && this.parameterList.parametersCount == superMethod.parameterList.parametersCount) {
        return PsiSuperMethodUtil.isSuperMethod(this, superMethod)
    }
    return false
}

fun PsiMethod.isAbstractMethod(): Boolean {
    return hasModifierProperty(PsiModifier.ABSTRACT)
}

fun PsiMethod.isDefaultMethod(): Boolean {
    return hasModifierProperty(PsiModifier.DEFAULT)
}

/**
 * 是否为抽象方法、接口方法
 */
fun PsiMethod.isNoBodyMethod(): Boolean {
    // Abstract methods count even outside interfaces; a method with no containing class is
    // otherwise false.
    if (isAbstractMethod()) {
        return true
    }
    val psiClass = this.containingClass ?: return false
    // An interface method counts only when it is not default and has no body, so static interface
    // methods with bodies are excluded.
    if (psiClass.isInterface && !isDefaultMethod() && body == null) {
        return true
    }
    return false
}

/**
 * 是否为抽象方法、接口方法
 */
fun isAbstractOrInterfaceMethod(method: PsiMethod): Boolean {
    if (method.hasModifierProperty(PsiModifier.ABSTRACT)) {
        return true
    }
    val psiClass = method.containingClass ?: return false
    // Unlike isNoBodyMethod, the default modifier is not checked; a missing body alone decides.
    if (psiClass.isInterface && method.body == null) {
        return true
    }
    return false
}

fun PsiMethod.fullName(): String {
    return PsiExt.fullName(this)
}

fun PsiField.fullName(): String {
    return PsiExt.fullName(this)
}

private const val ANONYMOUS_NAME = "anonymous"

/**
 * 获取逻辑名称，方法名称后追加 ()
 */
fun PsiElement.logicalName() = if (this is PsiMethod) "${defaultName()}()" else defaultName()

/**
 * 获取名称，没有，则返回 ANONYMOUS_NAME
 */
fun PsiElement.defaultName(): String {
    return if (this is PsiNamedElement) {
        (name).default(ANONYMOUS_NAME)
    } else {
        // Elements that are not named always get "anonymous", so logicalName never yields an empty
        // name from here.
        ANONYMOUS_NAME
    }
}

/**
 * A field without a modifier list counts as neither static nor final.
 */
val PsiField.isStatic: Boolean
    get() = modifierList?.isStatic ?: false
val PsiField.isFinal: Boolean
    get() = modifierList?.isFinal ?: false
fun PsiField.isStaticFinal(): Boolean {
    return modifierList?.isStaticFinal ?: false
}
fun PsiField.isPublicStaticFinal(): Boolean {
    return modifierList?.isPublicStaticFinal ?: false
}

/**
 * A method's modifier list is read directly, without the null fallback the field versions use.
 */
val PsiMethod.isStatic: Boolean
    get() = modifierList.isStatic
val PsiMethod.isFinal: Boolean
    get() = modifierList.isFinal

val PsiModifierList.isStatic: Boolean
    get() = hasModifierProperty(PsiModifier.STATIC)
val PsiModifierList.isTransient: Boolean
    get() = hasModifierProperty(PsiModifier.TRANSIENT)
val PsiModifierList.isFinal: Boolean
    get() = hasModifierProperty(PsiModifier.FINAL)
val PsiModifierList.isPrivate: Boolean
    get() = hasModifierProperty(PsiModifier.PRIVATE)
val PsiModifierList.isPublic: Boolean
    get() = hasModifierProperty(PsiModifier.PUBLIC)
val PsiModifierList.isStaticFinal: Boolean
    get() = isStatic && isFinal
/**
 * Requires all three modifiers: public, static and final.
 */
val PsiModifierList.isPublicStaticFinal: Boolean
    get() = isPublic && isStaticFinal

/**
 * 转换为 PsiClass
 */
fun Any?.asPsiClass(): PsiClass? {
    return when (this) {
        // A PsiType is resolved through JvmClassUtils; any other object gives null.
        null -> null
        is PsiType -> JvmClassUtils.resolvePsiClass(this)
        is PsiClass -> this
        else -> null
    }
}

/**
 * 创建java文件
 */
fun PsiFileFactory.createJavaFile(
    name: String,
    text: String
): PsiJavaFile {
    val fileFromText = this.createFileFromText(name, JavaFileType.INSTANCE, text)
    // If the factory does not yield a Java file, error throws IllegalStateException.
    return (fileFromText as? PsiJavaFile) ?: error("create file error")
}

/**
 * 设置包路径
 */
fun PsiJavaFile.setPackage(packageStatement: String?) {
    // Null or blank text removes any existing package statement, leaving the file in the default
    // package.
    if (packageStatement.isNullOrBlank()) {
        this.packageStatement?.delete()
        return
    }
    val javaDsl = PsiElementFactory.getInstance(this.project)
    val newPackageStatement = javaDsl.createPackageStatement(packageStatement)

    this.setPackage(newPackageStatement)
}

/**
 * 设置包路径
 */
fun PsiJavaFile.setPackage(packageStatement: PsiPackageStatement?) {
    // No old and no new statement does nothing; a new one with no old is added before the first
    // child so it heads the file.
    if (this.packageStatement == null) {
        if (packageStatement != null) {
            this.addBefore(packageStatement, this.firstChild)
        }
    } else {
        // 替换当前的
        if (packageStatement == null) {
            // Passing null deletes the existing statement; otherwise it is replaced in place.
            this.packageStatement?.delete()
        } else {
            this.packageStatement?.replace(packageStatement)
        }
    }
}
