/*
 * Responds to mouse clicks on a tree of configuration files. A single click shows descriptions of
 * the selection in two text areas. A quick repeat single click or a double click opens the first
 * selected file, and a right click opens a popup menu. Each click reads the selected tree nodes
 * whose user objects are VirtualFiles, then acts on click count and button. Two fields carry state
 * between single clicks. Menu actions open a file, validate a bizworks YAML config through
 * YamlConfigService, or run MyBatis generation from .mp.yaml files, and show any exception message
 * in a dialog.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.codegen.MybatisPlusGenFromConfigAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.MybatisGenerateUtil
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfigManager
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.treeStructure.Tree
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import javax.swing.JTextArea
import javax.swing.tree.DefaultMutableTreeNode

class ConfigMouseListener(var tree: Tree,
                          var project: Project,
                          private val simpleText: JTextArea,
                          private val completeText: JTextArea) :
        MouseListener {

    /**
     * Milliseconds of the last single click that refreshed the descriptions. It starts at zero, so
     * the first click's interval far exceeds 2000 and always takes the refresh path.
     */
    private var lastClickTime = 0L

    /**
     * First file selected at that refresh, or null when nothing was selected.
     */
    private var lastClickedFile: VirtualFile? = null

    override fun mousePressed(e: MouseEvent?) {
    }

    override fun mouseReleased(e: MouseEvent?) {

    }

    override fun mouseEntered(e: MouseEvent?) {

    }

    override fun mouseExited(e: MouseEvent?) {

    }

    override fun mouseClicked(e: MouseEvent) = handleExceptions {
        log.devDebugT { "单击键位" + e.button }
        log.devDebugT { "单击次数" + e.clickCount }
        // Selected nodes whose user object is not a VirtualFile are dropped, so virtualFiles may
        // be empty.
        val selectedNodes = tree.getSelectedNodes(DefaultMutableTreeNode::class.java, null)
        val virtualFiles = selectedNodes.mapNotNull { it.userObject as? VirtualFile }
        if (e.clickCount == 1) {
            val clickTime = System.currentTimeMillis()
            val interval = clickTime - lastClickTime
            // This timer is only reset on the refresh path, so a further left single click on the
            // same file within 2000 ms of the last refresh opens it.
            if (interval < 2000 && e.button == MouseEvent.BUTTON1 && virtualFiles.firstOrNull() == lastClickedFile) {
                // The match above also holds when both values are null, so this guard stops an
                // empty selection from being indexed.
                if (virtualFiles.isNotEmpty()) {
                    openFile(virtualFiles[0])
                }
            } else {
                // Example: clicks on the same file at t=1000 and t=2500. The first click refreshes
                // and stores 1000. The second gets an interval of 1500, which is under 2000, so it
                // opens the file.
                lastClickTime = clickTime
                lastClickedFile = virtualFiles.firstOrNull()
                val (simple, complete) = getDescription(virtualFiles)

                simpleText.text = simple
                completeText.text = complete
            }
        }

        // Swing sends a double click as a clickCount 1 event followed by a clickCount 2 event, so
        // the first of the pair has already gone through the branch above.
        if (e.clickCount == 2 && virtualFiles.isNotEmpty()) {
            openFile(virtualFiles[0])
        }

        // Button 3 is handled as well as the click-count branches above, so it may also refresh
        // the description.
        if (e.button == MouseEvent.BUTTON3) {
            val menuItems = ArrayList<String>()
            val openFileItem = "打开文件"
            val checkConfigItem = "检查配置"
            val genCodeItem = "代码生成"
            // With one file, "open" is always offered. "Check config" appears only for
            // bizworks.yml or bizworks.yaml, and "generate code" only for names ending in
            // .mp.yaml.
            if (virtualFiles.size == 1) {
                menuItems.add(openFileItem)
                if (virtualFiles[0].name == "bizworks.yml" || virtualFiles[0].name == "bizworks.yaml")
                    menuItems.add(checkConfigItem)
                val name = virtualFiles[0].name
                if (name.endsWith(".mp.yaml")) {
                    menuItems.add(genCodeItem)
                }
            }
            // With several files, only "generate code" can appear. It is added once if any file
            // ends in .mp.yaml, and no open item is offered.
            if(virtualFiles.size > 1)
            {
                for(file in virtualFiles)
                {
                    val name = file.name
                    if (name.endsWith(".mp.yaml")) {
                        menuItems.add(genCodeItem)
                        break
                    }
                }
            }
            // The chosen action is passed to doFinalStep, so it runs once the popup has closed
            // rather than inside this callback.
            val listPopupStep = object : BaseListPopupStep<String>("", menuItems) {
                override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? {
                    doFinalStep {
                        if (finalChoice) {
                            if (selectedValue == openFileItem) {
                                // Index 0 is valid here because the open item is only added when
                                // exactly one file is selected.
                                openFile(virtualFiles[0])
                            }
                            if (selectedValue == checkConfigItem) {
                                    try {
                                    val path = virtualFiles[0].path
                                    // The format check always runs, but the content check runs
                                    // only once user info is ready. Any exception goes to the
                                    // dialog below, titled with the "name" bundle message.
                                    var content = ConfigFileUtils.loadEnterpriseYamlConfig(path)
                                    val service = project.getService(YamlConfigService::class.java)
                                    service.validateYamlFormat(content)
                                    if (BizWorksUserService.getInstance().isUserInfoReady())
                                        service.validateYamlContent(content)

                                } catch (ex: Exception) {
                                    Messages.showMessageDialog(ex.message, MsgBundle.message("name"), null)
                                }
                            }
                            if (selectedValue == genCodeItem){
                                try{
                                    // Every selected file is passed to loadConfig, including ones
                                    // whose names do not end in .mp.yaml.
                                    val selectedFiles = ArrayList<VirtualFile>()
                                    for(file in virtualFiles)
                                    {
                                        selectedFiles.add(file)
                                    }
                                    val util = MybatisGenerateUtil(project)
                                    val config = util.loadConfig(selectedFiles)
                                    RuntimeContext.runWithContext(project) {
                                        util.generate(config, project)
                                        MybatisPlusGenFromConfigAction.refresh(config)
                                    }
                                }catch (ex: Exception) {
                                    Messages.showMessageDialog(ex.message, MsgBundle.message("name"), null)
                                }
                            }
                        }
                    }
                    return super.onChosen(selectedValue, finalChoice)
                }

            }

            JBPopupFactory.getInstance().createListPopup(listPopupStep).showInScreenCoordinates(e.component, e.locationOnScreen)
        }


    }

    /**
     * Returns the simple and complete texts, both defaulting to the same generic label. The first
     * file whose base name matches a case sets them. Example: for [a.txt, x.mp.yaml], a.txt
     * matches nothing, while "x.mp" ends with ".mp" and loads two different resources. Only the
     * .mp case gives distinct simple and complete texts, and an empty list keeps the default.
     */
    private fun getDescription(virtualFiles: List<VirtualFile>): Pair<String, String> {
        var result = Pair("BizWorks 相关配置文件", "BizWorks 相关配置文件")

        // any is used only to stop at the first match, and its Boolean result is discarded.
        virtualFiles.any { virtualFile ->
            read { virtualFile.nameWithoutExtension }.let { nameWithoutExtension ->
                when {
                    nameWithoutExtension == "bizworks" -> {
                        FileUtils.readUtf8Str("messages/bizworks.yml.simple.explain").apply {
                            result = this to this
                        }
                        true
                    }
                    nameWithoutExtension in BwDiConfigManager.configNames -> {
                        FileUtils.readUtf8Str("messages/inspections.yaml.simple.explain").apply {
                            result = this to this
                        }
                        true
                    }
                    nameWithoutExtension.endsWith(".mp") -> {
                        FileUtils.readUtf8Str("messages/mp.yaml.simple.explain").apply {
                            result = this to FileUtils.readUtf8Str("messages/mp.yaml.complete.explain")
                        }
                        true
                    }
                    else -> false
                }
            }
        }

        return result


    }


    /**
     * A valid file opens in an editor with focus requested. A file that is no longer valid instead
     * shows a notification with its path.
     */
    internal fun openFile(virtualFile: VirtualFile) {
        if (virtualFile.isValid) {
            OpenFileDescriptor(project, virtualFile).navigate(true)
        } else {
            PluginUtil.show(MsgBundle.message("message.notification.file.not.exit", virtualFile.path))
        }
    }
}
