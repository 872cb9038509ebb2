// Stands in for the IDE's creation of files and classes, which the core's PSI directory and Java directory
// service refuse: a PSI directory whose add(file) creates the new file on disk and returns its PSI, the Java
// directory service creating classes from the platform's Java templates (Class, Interface, Enum, Record,
// AnnotationType), and the project view's selected directory (IdeView).
package com.alibaba.bizworks.host

import com.intellij.core.CoreJavaDirectoryService
import com.intellij.ide.IdeView
import com.intellij.ide.highlighter.JavaFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNameHelper
import com.intellij.psi.impl.PsiManagerImpl
import com.intellij.psi.impl.file.PsiDirectoryFactory
import com.intellij.psi.impl.file.PsiDirectoryFactoryImpl
import com.intellij.psi.impl.file.PsiDirectoryImpl
import com.intellij.util.IncorrectOperationException
import java.io.PrintStream

/** The core's directory factory, making directories that can take new files. */
internal class HostPsiDirectoryFactory(private val project: Project, private val out: PrintStream) : PsiDirectoryFactory() {
    private val core = PsiDirectoryFactoryImpl(project)

    override fun createDirectory(file: VirtualFile): PsiDirectory = HostPsiDirectory(PsiManager.getInstance(project) as PsiManagerImpl, file, out)

    override fun getQualifiedName(directory: PsiDirectory, presentable: Boolean) = core.getQualifiedName(directory, presentable)

    override fun getDirectoryContainer(directory: PsiDirectory) = core.getDirectoryContainer(directory)

    override fun isPackage(directory: PsiDirectory) = core.isPackage(directory)

    override fun isValidPackageName(name: String?) = core.isValidPackageName(name)
}

/** A directory of the project: a file added to it is written to disk under its name and found again as the project's PSI. */
internal class HostPsiDirectory(manager: PsiManagerImpl, file: VirtualFile, private val out: PrintStream) : PsiDirectoryImpl(manager, file) {
    override fun add(element: PsiElement): PsiElement {
        if (element !is PsiFile) return super.add(element)
        checkAdd(element)
        val created = virtualFile.createChildData(this, element.name)
        created.setBinaryContent(element.text.toByteArray(created.charset))
        out.println("[host] created ${created.path}")
        return manager.findFile(created) ?: throw IncorrectOperationException("no PSI for ${created.path}")
    }
}

/** The core's Java directory service, creating classes from the platform's Java templates. */
internal class HostJavaDirectoryService : CoreJavaDirectoryService() {
    override fun createClass(dir: PsiDirectory, name: String): PsiClass = createClass(dir, name, "Class")

    override fun createClass(dir: PsiDirectory, name: String, templateName: String): PsiClass = createClass(dir, name, templateName, false)

    override fun createClass(dir: PsiDirectory, name: String, templateName: String, askForUndefinedVariables: Boolean): PsiClass =
        createClass(dir, name, templateName, askForUndefinedVariables, emptyMap())

    /** The template's text (package line, then the declaration) as a new file `<name>.java` added to [dir]. */
    override fun createClass(dir: PsiDirectory, name: String, templateName: String, askForUndefinedVariables: Boolean, additionalProperties: Map<String, String>): PsiClass {
        val declaration = TEMPLATES[templateName] ?: throw IncorrectOperationException("no Java file template $templateName")
        checkCreateClass(dir, name)
        val pkg = getPackage(dir)?.qualifiedName.orEmpty()
        val text = (if (pkg.isEmpty()) "" else "package $pkg;\n\n") + declaration.replace("\${NAME}", name) + "\n"
        val file = PsiFileFactory.getInstance(dir.project).createFileFromText("$name.java", JavaFileType.INSTANCE, text)
        return (dir.add(file) as PsiJavaFile).classes.single()
    }

    override fun checkCreateClass(dir: PsiDirectory, name: String) {
        if (!PsiNameHelper.getInstance(dir.project).isIdentifier(name)) throw IncorrectOperationException("'$name' is not a valid Java identifier")
        if (dir.findFile("$name.java") != null) throw IncorrectOperationException("Class $name already exists in ${dir.virtualFile.path}")
    }

    override fun createInterface(dir: PsiDirectory, name: String) = createClass(dir, name, "Interface")

    override fun createEnum(dir: PsiDirectory, name: String) = createClass(dir, name, "Enum")

    override fun createRecord(dir: PsiDirectory, name: String) = createClass(dir, name, "Record")

    override fun createAnnotationType(dir: PsiDirectory, name: String) = createClass(dir, name, "AnnotationType")

    private companion object {
        val TEMPLATES = mapOf(
            "Class" to "public class \${NAME} {\n}",
            "Interface" to "public interface \${NAME} {\n}",
            "Enum" to "public enum \${NAME} {\n}",
            "Record" to "public record \${NAME}() {\n}",
            "AnnotationType" to "public @interface \${NAME} {\n}",
        )
    }
}

/** The project view with [directory] selected; the element a creating action selects is printed. */
internal class HostIdeView(private val directory: PsiDirectory, private val out: PrintStream) : IdeView {
    override fun getDirectories() = arrayOf(directory)

    override fun getOrChooseDirectory() = directory

    override fun selectElement(element: PsiElement) = out.println("[view] select ${(element as? PsiClass)?.qualifiedName ?: element}")
}
