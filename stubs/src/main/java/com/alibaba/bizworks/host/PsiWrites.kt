// Stands in for the IDE's part in PSI writes, which the core environment leaves out: the PomModel that runs each
// PSI change as a transaction (PSI events, the file's document kept in step), the Java tree generator, the Java
// tree-copy handler (a copied reference bound again to the class it named, which imports it), the name helper,
// the code style managers, the directory factory and Java directory service that create files, a command
// processor that passes a command's failure on; invokeLater on the event thread; and the host's own duty to wait
// for the plug-in's background work and write changed PSI and documents back to the files on disk after each
// command.
package com.alibaba.bizworks.host

import com.intellij.core.CoreApplicationEnvironment
import com.intellij.lang.ASTNode
import com.intellij.mock.MockProject
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandEvent
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.CommandToken
import com.intellij.openapi.command.impl.CoreCommandProcessor
import com.intellij.openapi.command.CommandListener
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentWriteAccessGuard
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.pom.PomModel
import com.intellij.pom.PomModelAspect
import com.intellij.pom.PomTransaction
import com.intellij.pom.core.impl.PomModelImpl
import com.intellij.pom.tree.TreeAspect
import com.intellij.pom.tree.events.impl.TreeChangeEventImpl
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNameHelper
import com.intellij.psi.PsiTreeChangeAdapter
import com.intellij.psi.PsiTreeChangeEvent
import com.intellij.psi.PsiTreeChangeListener
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import com.intellij.psi.impl.DebugUtil
import com.intellij.psi.impl.JavaPsiImplementationHelper
import com.intellij.psi.impl.PsiDocumentManagerBase
import com.intellij.psi.impl.PsiManagerImpl
import com.intellij.psi.impl.PsiNameHelperImpl
import com.intellij.psi.impl.PsiTreeChangeEventImpl
import com.intellij.psi.impl.file.PsiDirectoryFactory
import com.intellij.psi.impl.source.codeStyle.IndentHelper
import com.intellij.psi.impl.source.tree.JavaTreeGenerator
import com.intellij.psi.impl.source.tree.TreeCopyHandler
import com.intellij.psi.impl.source.tree.TreeElement
import com.intellij.psi.impl.source.tree.TreeGenerator
import com.intellij.psi.util.PsiTreeUtil
import java.io.File
import java.io.PrintStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import javax.swing.SwingUtilities

/** Registers in [project] and the application what PSI writes need and the core environment lacks; returns the write-back. */
internal fun registerPsiWrites(project: MockProject, disposable: Disposable, out: PrintStream): WriteBack {
    val app = ApplicationManager.getApplication()
    CoreApplicationEnvironment.registerExtensionPoint(Extensions.getRootArea(), TreeGenerator.EP_NAME, TreeGenerator::class.java)
    CoreApplicationEnvironment.registerExtensionPoint(Extensions.getRootArea(), TreeCopyHandler.EP_NAME, TreeCopyHandler::class.java)
    CoreApplicationEnvironment.registerExtensionPoint(project.extensionArea, "com.intellij.psi.treeChangeListener", PsiTreeChangeListener::class.java)
    CoreApplicationEnvironment.registerExtensionPoint(Extensions.getRootArea(), DocumentWriteAccessGuard.EP_NAME, DocumentWriteAccessGuard::class.java)
    app.extensionArea.getExtensionPoint(TreeGenerator.EP_NAME).registerExtension(JavaTreeGenerator(), disposable)
    app.extensionArea.getExtensionPoint(TreeCopyHandler.EP_NAME).registerExtension(JavaTreeCopyHandler(), disposable)
    val pom = HostPomModel(project)
    project.registerService(PomModel::class.java, pom)
    project.registerService(PsiNameHelper::class.java, PsiNameHelperImpl(project))
    project.registerService(CodeStyleManager::class.java, HostCodeStyleManager(project))
    replaceService(project, JavaCodeStyleManager::class.java, HostJavaCodeStyleManager(project))
    replaceService(project, JavaPsiImplementationHelper::class.java, HostJavaPsiImplementationHelper(project))
    replaceService(project, PsiDirectoryFactory::class.java, HostPsiDirectoryFactory(project, out))
    replaceService(app, JavaDirectoryService::class.java, HostJavaDirectoryService())
    replaceService(app, IndentHelper::class.java, HostIndentHelper())
    replaceService(app, CommandProcessor::class.java, HostCommandProcessor())
    // the core's smart pointer tracker ties a JVM-wide watcher to the application on its first use: let that be now, not
    // at a disposal, when the application may be gone
    Class.forName("com.intellij.psi.impl.smartPointers.SmartPointerTracker", true, PsiManager::class.java.classLoader)
    ApplicationManager.setApplication(edtInvoking(app), disposable)
    app.messageBus.connect(disposable).subscribe(CommandListener.TOPIC, object : CommandListener {
        override fun beforeCommandFinished(event: CommandEvent) = app.runWriteAction { pom.formatChanged() }
    })
    return WriteBack(project, out).also { PsiManager.getInstance(project).addPsiTreeChangeListener(it, disposable) }
}

/**
 * The IDE's Java tree-copy handler: a copied reference keeps the class it named (the key the core's Java tree generator
 * sets on the references it makes), and once added where that class is no longer what it means, it is bound to it again,
 * which imports the class (or names it in full where its simple name means another).
 */
internal class JavaTreeCopyHandler : TreeCopyHandler {
    override fun encodeInformation(element: TreeElement, original: ASTNode, encodingState: MutableMap<Any, Any>) {
        val ref = original.psi as? PsiJavaCodeReferenceElement ?: return
        if (element.getCopyableUserData(REFERENCED_CLASS) != null) return // the class the generator made it for
        (ref.resolve() as? PsiClass)?.let { element.putCopyableUserData(REFERENCED_CLASS, it) }
    }

    override fun decodeInformation(element: TreeElement, decodingState: MutableMap<Any, Any>): TreeElement? {
        val cls = element.getCopyableUserData(REFERENCED_CLASS) ?: return null
        val ref = element.psi as? PsiJavaCodeReferenceElement ?: return null
        if (ref.containingFile !is PsiJavaFile) return null // still in a holder: bound once added to a file
        element.putCopyableUserData(REFERENCED_CLASS, null)
        if (!cls.isValid || cls.qualifiedName == null || ref.isReferenceTo(cls)) return null
        return ref.bindToElement(cls).node as TreeElement
    }

    private companion object {
        @Suppress("UNCHECKED_CAST")
        val REFERENCED_CLASS = JavaTreeGenerator::class.java.getDeclaredField("REFERENCED_CLASS_KEY").apply { isAccessible = true }.get(null) as Key<PsiClass>
    }
}

/** The core's command processor, except that a command's failure reaches its caller, as in the IDE (the core drops it). */
internal class HostCommandProcessor : CoreCommandProcessor() {
    override fun finishCommand(command: CommandToken, throwable: Throwable?) {
        super.finishCommand(command, throwable)
        if (throwable != null) throw throwable
    }
}

/** Registers [instance] for [key] in place of what the core environment registered. */
internal fun <T : Any> replaceService(manager: Any, key: Class<T>, instance: T) {
    val pico = manager.javaClass.getMethod("getPicoContainer").invoke(manager)
    pico.javaClass.getMethod("unregisterComponent", Any::class.java).invoke(pico, key.name)
    manager.javaClass.getMethod("registerService", Class::class.java, Any::class.java).invoke(manager, key, instance)
}

/**
 * The application as the plug-in sees it: the core's one, except that invokeLater (which the core drops) runs the
 * runnable on the Swing event thread, as the IDE does, unless its expiry condition holds by then, and that a nested
 * write action runs within the one that holds it.
 */
private fun edtInvoking(app: Application): Application {
    val interfaces = generateSequence<Class<*>>(app.javaClass) { it.superclass }.flatMap { allInterfaces(it) }.distinct().toList()
    return Proxy.newProxyInstance(app.javaClass.classLoader, interfaces.toTypedArray()) { _, m, args ->
        if (m.name == "invokeLater") {
            val expired = args.firstOrNull { it is Condition<*> } as Condition<Any?>?
            SwingUtilities.invokeLater { markEdt(); if (expired?.value(null) != true) (args[0] as Runnable).run() }
            null
        } else if (m.name == "runWriteAction" && app.isWriteAccessAllowed) {
            // a write action inside another keeps its write access (the core's ends it when the inner one ends)
            when (val action = args[0]) {
                is Runnable -> action.run()
                is com.intellij.openapi.util.Computable<*> -> action.compute()
                else -> (action as com.intellij.openapi.util.ThrowableComputable<*, *>).compute()
            }
        } else try {
            m.invoke(app, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    } as Application
}

private fun allInterfaces(c: Class<*>): Sequence<Class<*>> = c.interfaces.asSequence().flatMap { sequenceOf(it) + allInterfaces(it) }

/**
 * The PSI model of the IDE: runs each change of a file's tree as a transaction, between the before- and after-change
 * PSI events, with the file's document taking the change (PsiToDocumentSynchronizer), and a nested transaction folded
 * into the one that holds it. At the end of a command, the parts the command added to a file get their whitespace
 * (the IDE's postponed formatting).
 */
internal class HostPomModel(private val project: Project) : UserDataHolderBase(), PomModel {
    private val treeAspect = TreeAspect()
    private val running = ThreadLocal.withInitial { ArrayList<PomTransaction>() }
    private val changed = LinkedHashSet<PsiFile>()

    /** Formats what the transactions since the last call added to their files. */
    fun formatChanged() {
        val files = synchronized(changed) { changed.toList().also { changed.clear() } }
        files.forEach { (CodeStyleManager.getInstance(project) as HostCodeStyleManager).formatMarked(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : PomModelAspect?> getModelAspect(aClass: Class<T>): T? = if (aClass == TreeAspect::class.java) treeAspect as T else null

    override fun runTransaction(transaction: PomTransaction) {
        val scope = transaction.changeScope
        val file = runCatching { scope.containingFile }.getOrNull()
        val documents = PsiDocumentManager.getInstance(project) as PsiDocumentManagerBase
        val psiManager = PsiManager.getInstance(project) as PsiManagerImpl
        val outer = running.get().lastOrNull { PsiTreeUtil.isAncestor(it.changeScope, scope, false) }
        val oldLength = file?.textLength ?: 0
        if (file != null) {
            psiManager.beforeChange(true)
            if (!documents.isCommitInProgress) psiManager.beforeChildrenChange(treeEvent(psiManager, scope, file))
        }
        val document = file?.let { if (scope.isPhysical) documents.getDocument(it) else documents.getCachedDocument(it) }
        if (document != null) documents.synchronizer.startTransaction(project, document, file)
        outer?.accumulatedEvent?.beforeNestedTransaction()
        try {
            DebugUtil.performPsiModification<Throwable>(null) {
                running.get() += transaction
                try {
                    transaction.run()
                } finally {
                    running.get().removeLast()
                }
                val event = transaction.accumulatedEvent
                if (outer != null) outer.accumulatedEvent.merge(event)
                else (event.getChangeSet(treeAspect) as? TreeChangeEventImpl)?.let { changes ->
                    val changed = changes.rootElement.psi as PsiFile
                    documents.synchronizer.processEvents(changes, changed)
                    if (PomModelImpl.shouldFirePhysicalPsiEvents(changed)) changes.fireEvents()
                    psiManager.afterChange(true)
                }
            }
        } finally {
            if (file != null) commit(file, document, documents, psiManager, oldLength)
        }
        if (file != null) synchronized(changed) { changed += file }
    }

    private fun commit(file: PsiFile, document: Document?, documents: PsiDocumentManagerBase, psiManager: PsiManagerImpl, oldLength: Int) {
        val fromCommit = documents.isCommitInProgress
        val synced = document != null && documents.synchronizer.commitTransaction(document)
        if (!fromCommit && !synced) psiManager.childrenChanged(treeEvent(psiManager, file, file).apply { setOldLength(oldLength) })
        psiManager.afterChange(file.isPhysical && !fromCommit)
    }

    /** The generic "something changed under [scope]" PSI event. */
    private fun treeEvent(psiManager: PsiManagerImpl, scope: PsiElement, file: PsiFile) = PsiTreeChangeEventImpl(psiManager).apply {
        parent = scope
        setFile(file)
        offset = scope.textRange?.startOffset ?: 0
        setOldLength(scope.textLength)
        setGenericChange(true)
    }
}

/**
 * The host's write-back: notes the files whose PSI changed (PSI events) or whose document an editor changed, and after
 * each command, once the plug-in's background work is done, commits the documents and writes each changed file's
 * text to its file on disk.
 */
class WriteBack internal constructor(private val project: Project, private val out: PrintStream) : PsiTreeChangeAdapter() {
    private val changed = LinkedHashSet<PsiFile>()

    override fun childAdded(event: PsiTreeChangeEvent) = note(event.file)
    override fun childRemoved(event: PsiTreeChangeEvent) = note(event.file)
    override fun childReplaced(event: PsiTreeChangeEvent) = note(event.file)
    override fun childMoved(event: PsiTreeChangeEvent) = note(event.file)
    override fun childrenChanged(event: PsiTreeChangeEvent) = note(event.file)
    override fun propertyChanged(event: PsiTreeChangeEvent) = note(event.file)

    /** A file whose text changed, through its PSI or its document. */
    fun note(file: PsiFile?) {
        if (file != null && file.isPhysical && file.virtualFile?.isInLocalFileSystem == true) synchronized(changed) { changed += file }
    }

    fun note(document: Document) = note(PsiDocumentManager.getInstance(project).getPsiFile(document))

    /** Waits for the plug-in's background work, then writes every changed file that differs from its file on disk. */
    fun flush() {
        settle(out)
        val documents = PsiDocumentManager.getInstance(project)
        SwingUtilities.invokeAndWait { markEdt(); ApplicationManager.getApplication().runWriteAction { documents.commitAllDocuments() } }
        val files = synchronized(changed) { changed.toList().also { changed.clear() } }
        for (file in files) {
            val vf = file.virtualFile ?: continue
            val text = documents.getCachedDocument(file)?.text ?: file.text
            val io = File(vf.path)
            if (io.isFile && io.readText(vf.charset) == text) continue
            io.writeText(text, vf.charset)
            out.println("[host] wrote ${vf.path}")
        }
    }
}

/**
 * Waits until no thread but this one runs the plug-in's code and the Swing event queue is empty, twice in a row
 * (background tasks queue event-thread work and the other way round); gives up after a minute, naming the busy threads.
 */
internal fun settle(out: PrintStream, timeoutMillis: Long = 60_000) {
    if (SwingUtilities.isEventDispatchThread()) return
    val end = System.currentTimeMillis() + timeoutMillis
    var quiet = 0
    while (quiet < 2) {
        SwingUtilities.invokeAndWait(::markEdt)
        val busy = Thread.getAllStackTraces().filter { (t, frames) -> t != Thread.currentThread() && frames.any { isPluginFrame(it.className) } }.keys
        val queued = java.awt.Toolkit.getDefaultToolkit().systemEventQueue.peekEvent() != null
        quiet = if (busy.isEmpty() && !queued) quiet + 1 else 0
        if (System.currentTimeMillis() > end) return out.println("[host] still busy after ${timeoutMillis / 1000}s: ${busy.joinToString { it.name }}")
        if (quiet < 2) Thread.sleep(20)
    }
}

/** Tells the core which thread is the Swing event thread, from that thread (the core never learns it; AWT may replace it). */
internal fun markEdt() = EDT_THREAD.set(null, Thread.currentThread())

private val EDT_THREAD = com.intellij.util.ui.EDT::class.java.getDeclaredField("myEventDispatchThread").apply { isAccessible = true }

private fun isPluginFrame(cls: String) =
    cls.startsWith("com.alibaba.bizworks.") && !cls.startsWith("com.alibaba.bizworks.host.") && !cls.startsWith("com.alibaba.bizworks.stub.")
