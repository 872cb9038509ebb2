// Stands in for the IDE's start of the plug-in: creates IntelliJ's core application and a project for a
// directory, registers what META-INF/plugin.xml declares (services, listeners, actions, registry keys, the
// plug-in itself, editor notification providers; the other extensions are kept for the commands), fires the
// start-up events, then runs typed commands from standard input (see README, "Start"). A failing extension
// is printed and skipped, as the IDE isolates extension failures.
package com.alibaba.bizworks.host

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.diagnostic.LoadingState
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.registerHostPlugin
import com.intellij.mock.MockApplication
import com.intellij.mock.MockProject
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElementFinder
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.file.impl.FileManagerImpl
import com.intellij.ui.EditorNotifications
import com.intellij.util.messages.Topic
import org.jetbrains.kotlin.cli.common.messages.MessageCollector
import org.jetbrains.kotlin.cli.jvm.compiler.EnvironmentConfigFiles
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCoreEnvironment
import org.jetbrains.kotlin.cli.jvm.config.addJavaSourceRoot
import org.jetbrains.kotlin.config.CommonConfigurationKeys
import org.jetbrains.kotlin.config.CompilerConfiguration
import org.jetbrains.kotlin.config.JVMConfigurationKeys
import org.w3c.dom.Element
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import javax.xml.parsers.DocumentBuilderFactory

class Launcher(private val dir: File, private val out: PrintStream = System.out) {
    val disposable: Disposable = Disposer.newDisposable()
    lateinit var project: MockProject
    private val loader = Launcher::class.java.classLoader
    val postStartupActivities = mutableListOf<String>()
    val configurables = linkedMapOf<String, String>()
    val inspections = linkedMapOf<String, String>()
    val otherExtensions = mutableListOf<String>()
    val editorProviders = mutableListOf<String>()
    private val asyncFileListeners = mutableListOf<com.intellij.openapi.vfs.AsyncFileListener>()
    private var fileStamps: Map<File, Long> = emptyMap()
    /** The editors `open` made, newest last. */
    val openEditors = mutableListOf<com.intellij.openapi.fileEditor.FileEditor>()
    private var lastProblems: List<ProblemDescriptor> = emptyList()
    private val fixes = mutableListOf<Pair<ProblemDescriptor, com.intellij.codeInspection.LocalQuickFix>>()
    val states = HostStates(dir)
    private val errorHandlers = mutableListOf<String>()
    /** The errors the plug-in logged, as the IDE's Fatal Errors list holds them for a report. */
    private val loggedErrors = java.util.concurrent.CopyOnWriteArrayList<com.intellij.openapi.diagnostic.IdeaLoggingEvent>()
    val languages by lazy { LanguageCommands(project, dir, out) { create(it, project) } }
    private lateinit var application: MockApplication
    lateinit var writeBack: WriteBack
    private var editor: HostEditor? = null
    val editors by lazy { EditorCommands(project, out) }

    /** 1. the core application and the project of [dir], with its `src/main/java` folders and the JDK. */
    fun createProject() {
        if (System.getProperty("idea.home.path") == null) {
            val home = Files.createTempDirectory("idea-home").toFile()
            System.setProperty("idea.home.path", home.path)
            Runtime.getRuntime().addShutdownHook(Thread { home.deleteRecursively() })
        }
        // the plug-in's log (slf4j -> java.util.logging): warnings and errors to standard error, errors kept for `report`
        java.util.logging.Logger.getLogger("").apply {
            handlers.forEach { it.level = java.util.logging.Level.WARNING }
            addHandler(object : java.util.logging.Handler() {
                override fun publish(r: java.util.logging.LogRecord) {
                    if (r.level == java.util.logging.Level.SEVERE) loggedErrors += com.intellij.openapi.diagnostic.IdeaLoggingEvent(r.message, r.thrown)
                }
                override fun flush() {}
                override fun close() {}
            })
        }
        // unset, or the Kotlin compiler's placeholder (set in Maven's JVM when the launcher runs there after a compile)
        if (System.getProperty("idea.config.path").let { it == null || it == "some/non/existent/path" })
            System.setProperty("idea.config.path", File(System.getProperty("user.home"), ".bizworks-host/config").path)
        val conf = CompilerConfiguration()
        conf.put(CommonConfigurationKeys.MODULE_NAME, dir.name)
        conf.put(CommonConfigurationKeys.MESSAGE_COLLECTOR_KEY, MessageCollector.NONE)
        val roots = dir.walkTopDown().filter { it.isDirectory && it.path.endsWith("src${File.separator}main${File.separator}java") }.toList()
        roots.forEach { conf.addJavaSourceRoot(it) }
        conf.put(JVMConfigurationKeys.JDK_HOME, File(System.getProperty("java.home")))
        // the core environment in test mode, on the host's local file system and documents (LocalFiles.kt)
        val env = KotlinCoreEnvironment.createForTests(hostProjectEnvironment(disposable, conf), conf, EnvironmentConfigFiles.JVM_CONFIG_FILES)
        project = env.project as MockProject
        val progress = HostProgressManager()
        val appPico = ApplicationManager.getApplication().javaClass.getMethod("getPicoContainer").invoke(ApplicationManager.getApplication())
        appPico.javaClass.getMethod("unregisterComponent", Any::class.java).invoke(appPico, com.intellij.openapi.progress.ProgressManager::class.java.name)
        (ApplicationManager.getApplication() as MockApplication).registerService(com.intellij.openapi.progress.ProgressManager::class.java, progress)
        com.intellij.openapi.progress.ProgressManager::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, progress)
        PsiElementFinder.EP.getPoint(project).unregisterExtension(org.jetbrains.kotlin.asJava.finder.JavaElementFinder::class.java)
        val fs = StandardFileSystems.local()
        // the project's base directory, as an opened IDE project has it (MockProject keeps it in a private field)
        MockProject::class.java.getDeclaredField("myBaseDir").apply { isAccessible = true }.set(project, fs.findFileByPath(dir.absolutePath))
        project.registerService(ProjectRootManager::class.java, ProjectRootManager(roots.mapNotNull { fs.findFileByPath(it.absolutePath) }))
        ProjectManager.getInstance().projectOpened(project)
        org.jetbrains.yaml.YAMLElementGenerator.registerYamlSupport()
        application = ApplicationManager.getApplication() as MockApplication
        writeBack = registerPsiWrites(project, disposable, out)
        replaceService(application, com.intellij.ide.util.PsiNavigationSupport::class.java, HostPsiNavigationSupport(writeBack, out))
        out.println("[host] project ${dir.absolutePath}, source roots ${roots.size}")
    }

    /** 2. what plugin.xml declares. */
    fun registerPlugin() {
        val xml = loader.getResourceAsStream("META-INF/plugin.xml") ?: error("no META-INF/plugin.xml on the class path")
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).documentElement
        val id = text(root, "id")
        PluginManagerCore.registerHostPlugin(HostPlugin(PluginId.getId(id), text(root, "name"), text(root, "version"), loader))
        val app = application
        // the services first, created on first use: the listeners and extensions below may ask for them
        for (ext in children(root, "extensions").filter { it.tagName == "applicationService" || it.tagName == "projectService" }) isolated(ext.tagName) {
            val iface = Class.forName(ext.getAttribute("serviceInterface").ifEmpty { ext.getAttribute("serviceImplementation") }, true, loader)
            val impl = Class.forName(ext.getAttribute("serviceImplementation"), true, loader)
            registerLazily(if (ext.tagName == "projectService") project else app, iface, impl)
        }
        registerLightServices(app)
        children(root, "applicationListeners").forEach { subscribe(it, null) }
        children(root, "projectListeners").forEach { subscribe(it, project) }
        for (ext in children(root, "extensions")) isolated(ext.tagName) {
            val impl = ext.getAttribute("implementation").ifEmpty { ext.getAttribute("implementationClass") }
            when (ext.tagName) {
                "applicationService", "projectService" -> {}
                "registryKey" -> registryDefaults[ext.getAttribute("key")] = ext.getAttribute("defaultValue")
                "notificationGroup" -> otherExtensions += "notificationGroup ${ext.getAttribute("id")}"
                "postStartupActivity" -> postStartupActivities += impl
                "applicationConfigurable", "projectConfigurable" -> configurables[ext.getAttribute("id")] = ext.getAttribute("instance")
                "localInspection" -> {
                    inspections[ext.getAttribute("shortName")] = impl
                    addInspectionTool(project, ext, create(Class.forName(impl, true, loader), null) as LocalInspectionTool)
                }
                "errorHandler" -> errorHandlers += impl
                "fileEditorProvider" -> editorProviders += impl
                "vfs.asyncListener" -> asyncFileListeners += create(Class.forName(impl, true, loader), null) as com.intellij.openapi.vfs.AsyncFileListener
                "editorNotificationProvider" -> EditorNotifications.registerProvider(create(Class.forName(impl, true, loader), project) as EditorNotifications.Provider<*>)
                else -> if (!languages.register(ext)) otherExtensions += "${ext.tagName} $impl"
            }
        }
        val am = ActionManager.getInstance()
        children(root, "actions").forEach { registerAction(am, it, null) }
        out.println("[host] plug-in $id: ${inspections.size} inspections, ${configurables.size} configurables, ${otherExtensions.size} other extensions")
    }

    /**
     * The light services (classes marked @Service) of the plug-in and of the stand-ins, which the IDE creates on first getService: each is
     * registered lazily, in the project when it takes the project, else in the application and the project.
     */
    private fun registerLightServices(app: MockApplication) {
        val url = loader.getResource("META-INF/plugin.xml")!!
        val pluginRoot = if (url.protocol == "jar") File(java.net.URI(url.path.substringBefore("!"))) else File(url.toURI()).parentFile.parentFile
        val names = listOf(pluginRoot, File(Launcher::class.java.protectionDomain.codeSource.location.toURI())).flatMap { classesMarkedService(it) }
        var count = 0
        for (name in names) isolated(name) {
            val cls = Class.forName(name.removeSuffix(".class").replace('/', '.'), false, loader)
            if (!cls.isAnnotationPresent(com.intellij.openapi.components.Service::class.java)) return@isolated
            val withProject = cls.declaredConstructors.any { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }
            for (manager in if (withProject) listOf<com.intellij.mock.MockComponentManager>(project) else listOf(project, app)) registerLazily(manager, cls, cls)
            count++
        }
        out.println("[host] light services: $count")
    }

    /** A service created on first use, as the IDE does (so its stored state is read then); a key registered before stays. */
    private fun registerLazily(manager: com.intellij.mock.MockComponentManager, key: Class<*>, cls: Class<*>) {
        if (manager.hasComponent(key)) return
        val instance = lazy { create(cls, manager as? Project) }
        val adapter = java.lang.reflect.Proxy.newProxyInstance(loader, arrayOf(ADAPTER)) { self, m, args ->
            when (m.name) {
                "getComponentKey" -> key.name
                "getComponentImplementation" -> cls
                "getComponentInstance" -> instance.value
                "equals" -> self === args?.get(0)
                "hashCode" -> System.identityHashCode(self)
                else -> "service ${cls.name}"
            }
        }
        val pico = manager.javaClass.getMethod("getPicoContainer").invoke(manager)
        pico.javaClass.getMethod("registerComponent", ADAPTER).invoke(pico, adapter)
    }

    /** The class files in a jar or folder whose bytes name the @Service annotation. */
    private fun classesMarkedService(root: File): List<String> = if (root.isFile) java.util.jar.JarFile(root).use { jar ->
        jar.entries().toList().filter { it.name.endsWith(".class") && String(jar.getInputStream(it).readBytes(), Charsets.ISO_8859_1).contains(SERVICE) }.map { it.name }
    } else root.walkTopDown().filter { it.name.endsWith(".class") && String(it.readBytes(), Charsets.ISO_8859_1).contains(SERVICE) }
        .map { it.relativeTo(root).invariantSeparatorsPath }.toList()

    private fun registerAction(am: ActionManager, el: Element, parent: DefaultActionGroup?) {
        val item: AnAction? = when (el.tagName) {
            "action", "group" -> isolated(el.getAttribute("id")) {
                val cls = el.getAttribute("class")
                val a = if (cls.isEmpty()) DefaultActionGroup() else create(Class.forName(cls, true, loader), null) as AnAction
                if (el.hasAttribute("text")) a.templatePresentation.setText(el.getAttribute("text"))
                am.registerAction(el.getAttribute("id"), a)
                if (a is DefaultActionGroup) childElements(el).forEach { registerAction(am, it, a) }
                a
            }
            else -> null
        }
        if (item != null) parent?.add(item)
    }

    @Suppress("UNCHECKED_CAST")
    private fun subscribe(el: Element, project: Project?) = isolated(el.getAttribute("class")) {
        val listenerClass = Class.forName(el.getAttribute("topic"), true, loader) as Class<Any>
        val listener = create(Class.forName(el.getAttribute("class"), true, loader), project)
        val bus = project?.messageBus ?: ApplicationManager.getApplication().messageBus
        val topic = topicOf(listenerClass)
        bus.connect(disposable).subscribe(topic, listener)
        // the IDE's project bus is a child of the application's: what the application publishes to its children reaches project listeners too
        if (project != null && topic.broadcastDirection == Topic.BroadcastDirection.TO_CHILDREN) ApplicationManager.getApplication().messageBus.connect(disposable).subscribe(topic, listener)
        if (listener is AppLifecycleListener) appListeners += listener
    }

    private val appListeners = mutableListOf<AppLifecycleListener>()

    /** The plug-in's own Topic for a listener class (its publishers use that instance), else a new one. */
    @Suppress("UNCHECKED_CAST")
    private fun topicOf(listenerClass: Class<Any>): Topic<Any> {
        val topics = runCatching { Class.forName("com.alibaba.bizworks.ide.plugin.idea.msg.Topics", true, loader) }.getOrNull()
        val own = topics?.declaredFields?.mapNotNull { f -> f.isAccessible = true; runCatching { f.get(topics.getField("INSTANCE").get(null)) }.getOrNull() as? Topic<*> }
            ?.firstOrNull { it.listenerClass == listenerClass }
        return (own ?: Topic.create(listenerClass.simpleName, listenerClass)) as Topic<Any>
    }

    /**
     * The registry's defaults, where the IDE puts those of a plug-in's registry keys: below a `-D<key>=<value>` and a value the user
     * sets. The core keeps its bundled defaults through a soft reference, so the launcher holds them. The registry is loaded, as at the IDE's start.
     */
    @Suppress("UNCHECKED_CAST")
    private val registryDefaults: MutableMap<String, String> by lazy {
        Registry::class.java.getDeclaredField("isLoaded").apply { isAccessible = true }.setBoolean(Registry.getInstance(), true)
        Registry::class.java.getDeclaredMethod("loadFromBundledConfig").apply { isAccessible = true }.invoke(null) as MutableMap<String, String>
    }

    /** 3. the application's and the project's start-up. */
    fun start() {
        // the IDE's loading state once the project is open (Registry.is(key, default) answers the default until then)
        @Suppress("UNCHECKED_CAST")
        (LoadingState::class.java.getDeclaredField("currentState").apply { isAccessible = true }.get(null) as AtomicReference<LoadingState>).set(LoadingState.PROJECT_OPENED)
        appListeners.forEach { l -> isolated(l.javaClass.name) { l.appFrameCreated(emptyList()) } }
        for (cls in postStartupActivities) isolated(cls) { (create(Class.forName(cls, true, loader), null) as StartupActivity).runActivity(project) }
        isolated("StartupManager") { StartupManager.getInstance(project).projectOpened() }
        settle()
        isolated("write-back") { writeBack.flush() }
        isolated("save") { states.saveAll() }
        if (fireFileChanges()) settle()
    }

    /** 4. typed commands, one per line, until `quit` or the end of input. */
    fun run(input: BufferedReader) {
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val parts = line.split(Regex("\\s+"), limit = 2)
            if (parts[0] == "quit") break
            if (isolated("file changes") { fireFileChanges() } == true) settle() // what changed on disk while the host waited
            isolated(line) { command(parts[0], parts.getOrNull(1)) }
            settle()
            isolated("write-back") { writeBack.flush() }
            isolated("save") { states.saveAll() }
            if (isolated("file changes") { fireFileChanges() } == true) settle()
        }
    }

    /**
     * Waits (at most a minute) until the background tasks the last step started are done and the UI queue is empty,
     * so the next command, and a script, sees their results: no pool thread runs a task, three checks in a row.
     */
    private fun settle() {
        val end = System.currentTimeMillis() + 60_000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            isolated("ui queue") { javax.swing.SwingUtilities.invokeAndWait {} }
            val busy = Thread.getAllStackTraces().values.any { st -> st.any { it.methodName == "runWorker" } && st.none { it.methodName == "getTask" || it.methodName == "awaitTaskToRun" || it.methodName == "awaitWork" || it.className == "com.mysql.cj.jdbc.AbandonedConnectionCleanupThread" } } || // OkHttp's idle connection-pool runner waits in awaitTaskToRun, an idle ForkJoinPool worker in awaitWork, the MySQL driver's cleanup task never ends
                com.intellij.util.ui.update.MergingUpdateQueue.anyBusy()
            quiet = if (busy) 0 else quiet + 1
        }
    }

    private fun command(name: String, arg: String?) {
        when (name) {
            "action" -> action(arg!!.substringBefore(' '), arg.substringAfter(' ', "").ifEmpty { null })
            "settings" -> {
                val cls = Class.forName(configurables[arg] ?: error("no configurable $arg"), true, loader)
                val c = create(cls, project) as Configurable
                val page = c.createComponent(); c.reset()
                val answer = Answers.next()
                if (answer != null && page != null) Answers.fill(page, answer.values)
                if (answer?.ok == false) return out.println("[settings] ${c.displayName}: cancelled")
                try {
                    if (c.isModified) c.apply()
                    out.println("[settings] ${c.displayName}: applied")
                } catch (e: com.intellij.openapi.options.ConfigurationException) {
                    out.println("[settings] ${c.displayName}: ${e.message}")
                }
            }
            "toolwindow" -> {
                val id = ToolWindowManager.getInstance(project).toolWindowIds.filter { arg!!.startsWith(it) }.maxByOrNull { it.length } ?: arg
                val tw = ToolWindowManager.getInstance(project).getToolWindow(id) ?: return out.println("[toolwindow] $arg: not registered")
                val rest = arg!!.removePrefix(id!!).trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
                if (rest.isEmpty()) return out.println("[toolwindow] $arg: " + tw.contentManager.contents.joinToString { it.displayName ?: "" })
                val tab = tw.contentManager.contents.firstOrNull { it.displayName == rest[0] } ?: return out.println("[toolwindow] no tab ${rest[0]}")
                settle() // a tab fills its tree in the background once it is made
                javax.swing.SwingUtilities.invokeAndWait { toolWindowTab(rest[0], tab.component, rest.getOrNull(1)?.toInt(), rest.getOrNull(2) == "right") }
            }
            "inspect" -> inspect(arg!!)
            "registry" -> { // as the IDE's Registry dialog: the value is set and the key's listeners hear it
                val key = arg!!.substringBefore(' ')
                Registry.get(key).setValue(arg.substringAfter(' ', "").trim())
                out.println("[registry] $key = ${Registry.get(key).asString()}")
            }
            "answer" -> Answers.add(arg ?: "")
            "report" -> report()
            "notification" -> {
                val button = com.intellij.notification.Notifications.Bus.shown().reversed().filter { !it.isExpired }
                    .firstNotNullOfOrNull { n -> n.actions.firstOrNull { it.templatePresentation.text == arg } } ?: return out.println("[notification] no button $arg")
                out.println("[notification] $arg")
                button.actionPerformed(AnActionEvent.createFromAnAction(button, "Notification", DataContext.of(mapOf(CommonDataKeys.PROJECT.name to project), null)))
            }
            "statusbar" -> com.intellij.openapi.wm.WindowManager.getInstance().getStatusBar(project).component.components
                .filterIsInstance<javax.swing.JLabel>().forEach { out.println("[statusbar] ${it.text ?: ""} icon ${it.icon} tooltip ${it.toolTipText}") }
            "editor" -> showEditor()
            "select" -> select(arg!!.substringBefore(' ').toInt(), arg.substringAfter(' '))
            "fix" -> {
                val (d, f) = fixes[arg!!.toInt() - 1]
                f.applyFix(project, d)
                out.println("[fix] applied ${f.name}")
            }
            "open" -> {
                editor = openEditor(project, resolve(arg!!.substringBeforeLast(':'))!!, arg.substringAfterLast(':', "").toIntOrNull(), writeBack, out)
                openProviders(arg.substringBeforeLast(':'))
            }
            else -> if (!languages.command(name, arg) && !editors.command(name, arg)) out.println("[host] unknown command $name (action, open, settings, toolwindow, statusbar, inspect, fix, answer, registry, notification, report, editor, select, replace, view, browser, quit, or a language command)")
        }
    }

    private fun action(id: String, path: String?) {
        val action = ActionManager.getInstance().getAction(id) ?: return out.println("[action] $id: not registered")
        val data = mutableMapOf<String, Any>(CommonDataKeys.PROJECT.name to project)
        val vf = path?.let { resolve(it) } ?: editor?.file
        editor?.takeIf { path == null }?.let { data[CommonDataKeys.EDITOR.name] = it }
        if (vf != null) {
            data[CommonDataKeys.VIRTUAL_FILE.name] = vf
            data[CommonDataKeys.VIRTUAL_FILE_ARRAY.name] = arrayOf(vf)
            val psi = if (vf.isDirectory) PsiManager.getInstance(project).findDirectory(vf) else PsiManager.getInstance(project).findFile(vf)
            psi?.let { data[CommonDataKeys.PSI_ELEMENT.name] = it }
            (psi as? com.intellij.psi.PsiDirectory)?.let { data[LangDataKeys.IDE_VIEW.name] = HostIdeView(it, out) }
            if (!vf.isDirectory) PsiManager.getInstance(project).findFile(vf)?.let { data[CommonDataKeys.PSI_FILE.name] = it }
        }
        val event = AnActionEvent.createFromAnAction(action, "MainMenu", DataContext.of(data, null))
        action.update(event)
        if (!event.presentation.isEnabledAndVisible) return out.println("[action] $id: disabled or hidden, not run" + (event.presentation.description?.let { " ($it)" } ?: ""))
        out.println("[action] $id: run")
        action.actionPerformed(event)
    }

    /**
     * `toolwindow <id> <tab>`: the rows of the tab's tree (all expanded, as its renderer draws them) and the texts the tab shows;
     * `toolwindow <id> <tab> <row> [right]`: clicks that row (left, or right for its popup menu).
     */
    private fun toolWindowTab(name: String, root: java.awt.Component, row: Int?, right: Boolean) {
        fun trees(c: java.awt.Component): List<javax.swing.JTree> = (if (c is javax.swing.JTree) listOf(c) else emptyList()) +
            ((c as? java.awt.Container)?.components?.flatMap { trees(it) } ?: emptyList())
        val tree = trees(root).firstOrNull() ?: return run { out.println("[toolwindow] $name: no tree"); Answers.texts(root).forEach { out.println("[toolwindow] $name | " + plain(it)) } }
        var i = 0
        while (i < tree.rowCount) tree.expandRow(i++)
        if (row != null) {
            tree.setSelectionRow(row - 1)
            val at = tree.getRowBounds(row - 1)?.location ?: java.awt.Point()
            val button = if (right) java.awt.event.MouseEvent.BUTTON3 else java.awt.event.MouseEvent.BUTTON1
            val click = java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at.x, at.y, at.x, at.y, 1, right, button)
            return tree.mouseListeners.forEach { it.mouseClicked(click) }
        }
        for (r in 0 until tree.rowCount) {
            val path = tree.getPathForRow(r)
            val shown = tree.cellRenderer.getTreeCellRendererComponent(tree, path.lastPathComponent, false, true, tree.model.isLeaf(path.lastPathComponent), r, false)
            out.println("[toolwindow] $name ${r + 1}: " + "  ".repeat(path.pathCount - 2) + plain((shown as? javax.swing.JLabel)?.text ?: "${path.lastPathComponent}"))
        }
        Answers.texts(root).forEach { out.println("[toolwindow] $name | " + plain(it)) }
    }

    /** A label's text as read on screen: HTML tags dropped, runs of spaces one. */
    private fun plain(html: String) = html.replace("<br>", " ").replace(Regex("<[^>]+>"), "").replace("&nbsp;", " ").replace(Regex("\\s+"), " ").trim()

    /** The Fatal Errors dialog's report button: the logged errors go to each registered error handler. */
    private fun report() {
        val events = loggedErrors.toTypedArray()
        loggedErrors.clear()
        val parent = javax.swing.JPanel().apply { putClientProperty(com.intellij.ide.DataManager.CONTEXT_PROPERTY, DataContext.of(mapOf(CommonDataKeys.PROJECT.name to project), null)) }
        for (cls in errorHandlers) {
            val submitter = create(Class.forName(cls, true, loader), null) as com.intellij.openapi.diagnostic.ErrorReportSubmitter
            out.println("[report] ${events.size} errors to ${submitter.reportActionText}")
            submitter.submit(events, null, parent) { out.println("[report] ${it.status}") }
        }
    }

    /** Opens a file as the IDE does, after its text editor: the editor of each registered provider that accepts it, selected. */
    private fun openProviders(path: String) {
        val vf = resolve(path) ?: error("no file $path")
        for (cls in editorProviders) isolated(cls) {
            val provider = create(Class.forName(cls, true, loader), null) as com.intellij.openapi.fileEditor.FileEditorProvider
            if (!provider.accept(project, vf)) return@isolated
            val editor = provider.createEditor(project, vf)
            editor.getComponent()
            editor.selectNotify()
            com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).setSelectedEditor(editor)
            openEditors += editor
            out.println("[open] ${provider.editorTypeId}: ${editor.getName()}")
        }
    }

    /**
     * Tells the async file listeners of the project's files that were written or created since the last look (the IDE's
     * refresh does so when a file changes on disk, by the plug-in or by the user); true when it told them of any.
     */
    private fun fireFileChanges(): Boolean {
        val skipped = setOf("target", ".git", ".idea")
        val now = dir.walkTopDown().onEnter { it.name !in skipped }.filter { it.isFile }.associateWith { it.lastModified() }
        val changed = if (fileStamps.isEmpty()) emptyList() else now.filter { (f, t) -> fileStamps[f] != t }.keys
        fileStamps = now
        val fs = StandardFileSystems.local()
        val events = changed.mapNotNull { fs.refreshAndFindFileByPath(it.absolutePath) }.map { vf ->
            object : com.intellij.openapi.vfs.newvfs.events.VFileEvent(com.intellij.openapi.vfs.newvfs.events.VFileEvent.REFRESH_REQUESTOR) {
                override fun getFile() = vf
                override fun getFileSystem() = vf.fileSystem
            }
        }
        if (events.isEmpty()) return false
        reload(events.map { it.file!! })
        for (listener in asyncFileListeners) isolated(listener.javaClass.name) {
            listener.prepareChange(events)?.let { it.beforeVfsChange(); it.afterVfsChange() }
        }
        return true
    }


    /**
     * The IDE's refresh of files changed on disk: the Java class finder starts afresh, a document that holds no unsaved change takes
     * the file's text and its PSI follows, the PSI of a file without a document is read again.
     */
    private fun reload(files: List<VirtualFile>) {
        forgetLookedUpJavaClasses()
        editors // whose set-up gives the PSI document manager the commit processor a commit needs
        val documents = PsiDocumentManager.getInstance(project)
        val fileManager = (PsiManager.getInstance(project) as com.intellij.psi.impl.PsiManagerEx).fileManager
        javax.swing.SwingUtilities.invokeAndWait {
            markEdt()
            ApplicationManager.getApplication().runWriteAction {
                for (vf in files.filter { !it.isDirectory }) isolated("reload ${vf.path}") {
                    val document = FileDocumentManager.getInstance().getCachedDocument(vf)
                    val text = StringUtil.convertLineSeparators(String(vf.contentsToByteArray(), vf.charset))
                    if (document == null) fileManager.getCachedPsiFile(vf)?.takeIf { it.text != text }?.let { fileManager.reloadFromDisk(it) }
                    else if (document.text != text && !FileDocumentManager.getInstance().isDocumentUnsaved(document)) {
                        document.setText(text)
                        // a document an editor showed is committed; another one the PSI document manager never watched: its PSI is read anew
                        if (documents.isUncommited(document)) documents.commitDocument(document) else (fileManager as FileManagerImpl).forceReload(vf)
                    }
                }
            }
        }
    }

    private fun swingParts(c: java.awt.Component): List<java.awt.Component> =
        listOf(c) + ((c as? java.awt.Container)?.components?.flatMap { swingParts(it) } ?: emptyList())

    /** What the newest open editor shows: its combo boxes (numbered, selected item and items) and its tables' rows. */
    private fun showEditor() {
        val parts = swingParts(openEditors.last().getComponent())
        parts.filterIsInstance<javax.swing.JComboBox<*>>().forEachIndexed { i, c ->
            out.println("[editor] combo ${i + 1}${if (c.isEnabled) "" else " (disabled)"}: ${c.selectedItem} of ${(0 until c.itemCount).map { c.getItemAt(it) }}")
        }
        parts.filterIsInstance<javax.swing.JTable>().forEach { t ->
            for (r in 0 until t.rowCount) out.println("[editor] row ${r + 1}: " + (0 until t.columnCount).joinToString(" | ") { "${t.getValueAt(r, it) ?: ""}" })
        }
        parts.filterIsInstance<javax.swing.JLabel>().filter { l -> generateSequence<java.awt.Component>(l) { it.parent }.all { it.isVisible } }
            .forEach { out.println("[editor] label: ${it.text}") }
    }

    /** Picks the item shown as [text] in the [n]th combo box of the newest open editor, as a user would. */
    private fun select(n: Int, text: String) {
        val combo = swingParts(openEditors.last().getComponent()).filterIsInstance<javax.swing.JComboBox<*>>()[n - 1]
        val item = (0 until combo.itemCount).map { combo.getItemAt(it) }.firstOrNull { it.toString() == text }
            ?: return out.println("[select] combo $n has no item $text")
        javax.swing.SwingUtilities.invokeAndWait { combo.selectedItem = item }
        out.println("[select] combo $n: $text")
    }

    private fun inspect(path: String) {
        val psi = PsiManager.getInstance(project).findFile(resolve(path) ?: error("no file $path")) ?: error("no PSI for $path")
        lastProblems = emptyList(); fixes.clear()
        for ((name, tool) in enabledInspectionTools(project)) isolated("inspection $name") {
            for (p in tool.processFile(psi, InspectionManager.getInstance(project))) {
                out.println("[inspect] $name line ${p.lineNumber + 1}: ${p.descriptionTemplate}")
                p.fixes?.forEach { f -> fixes += p to f; out.println("  fix ${fixes.size}: ${f.name}") }
                lastProblems = lastProblems + p
            }
        }
        out.println("[inspect] ${lastProblems.size} problems")
    }

    private fun resolve(path: String): VirtualFile? =
        StandardFileSystems.local().findFileByPath((if (File(path).isAbsolute) File(path) else File(dir, path)).toPath().normalize().toString())

    /** Runs one extension's part; a failure is printed and the host goes on. */
    private fun <T> isolated(what: String, block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        val cause = generateSequence(e) { it.cause }.last()
        out.println("[host] FAILED $what: $cause" + (cause.stackTrace.firstOrNull()?.let { " at $it" } ?: ""))
        null
    }

    private fun create(cls: Class<*>, project: Project?): Any {
        runCatching { cls.getField("INSTANCE").get(null) }.getOrNull()?.let { return it }
        val ctor = cls.declaredConstructors.firstOrNull { it.parameterTypes.size == 1 && it.parameterTypes[0] == Project::class.java && project != null }
            ?: cls.getDeclaredConstructor()
        ctor.isAccessible = true
        return (if (ctor.parameterCount == 1) ctor.newInstance(project) else ctor.newInstance()).also { states.load(it) }
    }

    private fun children(root: Element, tag: String): List<Element> =
        (0 until root.getElementsByTagName(tag).length).flatMap { childElements(root.getElementsByTagName(tag).item(it) as Element) }

    private fun childElements(el: Element): List<Element> =
        (0 until el.childNodes.length).map { el.childNodes.item(it) }.filterIsInstance<Element>()

    private fun text(root: Element, tag: String) = root.getElementsByTagName(tag).item(0)?.textContent?.trim() ?: ""

    /** The plug-in as the host loaded it. */
    private class HostPlugin(private val id: PluginId, private val name: String, private val version: String, private val loader: ClassLoader) : IdeaPluginDescriptor {
        override fun getPluginId() = id
        override fun getPluginClassLoader() = loader
        override fun getPluginPath(): Path? = null
        override fun getName() = name
        override fun getVersion() = version
        override fun getSinceBuild(): String? = null
        override fun getUntilBuild(): String? = null
        override fun getDependencies() = emptyList<com.intellij.ide.plugins.IdeaPluginDependency>()
    }

    companion object {
        private const val SERVICE = "Lcom/intellij/openapi/components/Service;"
        // the core's own picocontainer, named at run time: the stubs jar relocates the name org.picocontainer (Javers' copy)
        private val ADAPTER = Class.forName(listOf("org", "picocontainer", "ComponentAdapter").joinToString("."))

        /** Starts the plug-in on a project directory and runs [input]'s commands. */
        fun launch(dir: File, input: BufferedReader, out: PrintStream = System.out): Launcher {
            val l = Launcher(dir, out)
            l.createProject(); l.registerPlugin(); l.start(); l.run(input)
            l.isolated("save") { l.states.saveAll() }
            return l
        }

        @JvmStatic
        fun main(args: Array<String>) {
            require(args.size == 1) { "usage: Launcher <project directory>" }
            val l = launch(File(args[0]), BufferedReader(InputStreamReader(System.`in`)))
            Disposer.dispose(l.disposable)
            System.exit(0)
        }
    }
}
