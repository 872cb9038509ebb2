/*
 * BwConsoleViewContent is a tool-window tab that holds one BwConsoleView and its action toolbar.
 * The constructor is private, so getOrCreateConsoleViewContent is the way in. It reuses an
 * existing tab of this type in the tool window, or else builds one and adds it. The console is
 * registered with Disposer under the tab, so closing the tab also disposes the console. Building
 * the panel and adding the tab both run in blocks passed to ThreadUtils.runOnEDT.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.console

import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.BizWorksMainWindowFactory
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.impl.ContentImpl
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.Serial

class BwConsoleViewContent private constructor(project: Project, val toolWindow: ToolWindow) :
    ContentImpl(null, MsgBundle.message("toolWindow.main.content.console.name"), true) {

    /**
     * Passing this to the view lets selectAndShow reach the same tool window and select this tab.
     */
    val myConsole: BwConsoleView

    init {
        val panel = SimpleToolWindowPanel(false, true)
        myConsole = BwConsoleView(project, this)
        Disposer.register(this, myConsole)
        ThreadUtils.runOnEDT {
            val consoleComponent = myConsole.component
            panel.setContent(consoleComponent)

            // The toolbar holds the console's own actions, such as clear and scroll. The false
            // argument makes the toolbar vertical, and setting the target component points the
            // actions at this console.
            val actions = myConsole.createConsoleActions()
            val actionGroup = DefaultActionGroup(actions.toList())
            val actionManager = ActionManager.getInstance()
            val toolbar = actionManager.createActionToolbar(BwConsoleView.CONSOLE_PLACE_NAME, actionGroup, false)
            toolbar.setTargetComponent(consoleComponent)
            panel.setToolbar(toolbar.component)
            setComponent(panel)
            // A supplier is passed, so the focus target is looked up each time focus is requested.
            setPreferredFocusedComponent { myConsole.preferredFocusableComponent }
        }
    }

    companion object {
        @Serial
        private const val serialVersionUID: Long = 738431057588010966L

        private val log: KLogger = KotlinLogging.logger {}

        /**
         * Returns null when there is no tool window. An existing tab is returned as it is, so
         * select has no effect on it. Only a newly made tab is selected and shown.
         */
        fun getOrCreateConsoleViewContent(project: Project, select: Boolean = false): BwConsoleViewContent? {
            val toolWindow = BizWorksMainWindowFactory.getAvailableWindow(project) ?: return null
            val contentManager = toolWindow.contentManager
            val content = contentManager.contents.firstOrNull { it is BwConsoleViewContent }
            if (content != null) {
                return content as BwConsoleViewContent
            }
            // The tab is built on the calling thread. The same instance is added in the EDT block
            // and returned.
            val newContent = BwConsoleViewContent(project, toolWindow)
            ThreadUtils.runOnEDT {
                contentManager.addContent(newContent)

                if (select) {
                    contentManager.setSelectedContent(newContent)
                    toolWindow.show()
                }
            }
            return newContent
        }
    }
}
