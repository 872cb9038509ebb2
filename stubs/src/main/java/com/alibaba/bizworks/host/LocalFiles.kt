// Stands in for the IDE's local file system, which the core replaces by a read-only one: one VirtualFile
// per path, children read anew from disk, files that are writable (so their PSI can change) and can be
// written, created and deleted; and the core's document manager made to find the document it keeps for a
// file (else PSI changes miss it and a later change sees a document apart from its PSI). The launcher's
// core application takes both before the project is made.
package com.alibaba.bizworks.host

import com.intellij.core.CoreApplicationEnvironment
import com.intellij.openapi.Disposable
import com.intellij.mock.MockFileDocumentManagerImpl
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.impl.VirtualFileManagerImpl
import com.intellij.openapi.vfs.local.CoreLocalFileSystem
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCoreApplicationEnvironment
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCoreApplicationEnvironmentMode
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCoreEnvironment
import org.jetbrains.kotlin.config.CompilerConfiguration
import java.io.File
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.ConcurrentHashMap

/** The core application environment (as KotlinCoreEnvironment.createForTests makes it) with the host's local file system and documents, and a project environment on it. */
internal fun hostProjectEnvironment(disposable: Disposable, conf: CompilerConfiguration): KotlinCoreEnvironment.ProjectEnvironment {
    val make = KotlinCoreEnvironment.Companion::class.java.getDeclaredMethod(
        "createApplicationEnvironment", Disposable::class.java, CompilerConfiguration::class.java, KotlinCoreApplicationEnvironmentMode::class.java,
    ).apply { isAccessible = true }
    val app = make.invoke(KotlinCoreEnvironment.Companion, disposable, conf.copy(), KotlinCoreApplicationEnvironmentMode.UnitTest) as KotlinCoreApplicationEnvironment
    val local = HostLocalFileSystem()
    CoreApplicationEnvironment::class.java.getDeclaredField("myLocalFileSystem").apply { isAccessible = true }.set(app, local)
    replaceService(app.application, VirtualFileManager::class.java, VirtualFileManagerImpl(listOf(local, app.jarFileSystem, app.jrtFileSystem)))
    // the core's own one is made without the key under which its getDocument keeps each file's document
    @Suppress("UNCHECKED_CAST")
    val documentKey = MockFileDocumentManagerImpl::class.java.getDeclaredField("MOCK_DOC_KEY").apply { isAccessible = true }.get(null) as Key<Document>
    replaceService(app.application, FileDocumentManager::class.java, MockFileDocumentManagerImpl(documentKey) { DocumentImpl(it) })
    return KotlinCoreEnvironment.ProjectEnvironment(disposable, app, conf)
}

internal class HostLocalFileSystem : CoreLocalFileSystem() {
    private val files = ConcurrentHashMap<Path, HostLocalFile>()

    fun fileOf(path: Path): HostLocalFile = files.computeIfAbsent(path.toAbsolutePath().normalize()) { HostLocalFile(this, it) }

    override fun findFileByNioFile(file: Path): VirtualFile? = if (Files.exists(file)) fileOf(file) else null

    override fun findFileByPath(path: String): VirtualFile? = findFileByNioFile(Paths.get(path))

    override fun findFileByIoFile(file: File): VirtualFile? = findFileByNioFile(file.toPath())

    override fun refreshAndFindFileByPath(path: String): VirtualFile? = findFileByPath(path)

    override fun refresh(asynchronous: Boolean) {}

    override fun isReadOnly() = false

    override fun createChildFile(requestor: Any?, parent: VirtualFile, name: String): VirtualFile = fileOf(Files.createFile(parent.toNioPath().resolve(name)))

    override fun createChildDirectory(requestor: Any?, parent: VirtualFile, name: String): VirtualFile =
        fileOf(Files.createDirectory(parent.toNioPath().resolve(name)))

    override fun deleteFile(requestor: Any?, file: VirtualFile) {
        file.toNioPath().toFile().deleteRecursively()
        files.keys.removeIf { it.startsWith(file.toNioPath()) }
    }
}

/** A file or directory on disk; its size, time and children are read from disk each time. */
internal class HostLocalFile(private val fs: HostLocalFileSystem, private val path: Path) : CoreLocalVirtualFile(fs, path) {
    override fun isWritable() = Files.isWritable(path)

    override fun isValid() = Files.exists(path)

    override fun getParent(): VirtualFile? = path.parent?.let { fs.fileOf(it) }

    override fun getChildren(): Array<VirtualFile> =
        if (!Files.isDirectory(path)) EMPTY_ARRAY else Files.list(path).use { s -> s.sorted().map { fs.fileOf(it) as VirtualFile }.toList() }.toTypedArray()

    override fun getTimeStamp() = if (Files.exists(path)) Files.getLastModifiedTime(path).toMillis() else 0L

    override fun getModificationStamp() = getTimeStamp()

    override fun getLength() = if (Files.isRegularFile(path)) Files.size(path) else 0L

    override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream = Files.newOutputStream(path)

    override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
        postRunnable?.run()
    }
}
