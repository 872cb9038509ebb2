/*
 * Editor action that turns the open Adl file into project source code. doAction checks that the
 * editor holds an Adl PSI file and that the project has a non-blank base directory, then parses
 * the file into an AdlFile model. A background task then creates a Maven project skeleton if none
 * exists and generates sources from the model's JSON form. Finally it refreshes the virtual file
 * system on the EDT and asks Maven to reload the projects.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.action

import cn.hutool.core.io.FileUtil
import com.alibaba.bizworks.ads.adl.model.spec.AdlFile
import com.alibaba.bizworks.codeinsight.CreateMavenProjectRequest
import com.alibaba.bizworks.codeinsight.GenerateProjectSourceByDSLRequest
import com.alibaba.bizworks.codeinsight.MavenProjectGenerator
import com.alibaba.bizworks.codeinsight.utils.MavenUtils
import com.alibaba.bizworks.generator.adl.codeinsight.converter.AdlModelToInsight
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.action.common.writeOnEDTwF
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.AdlMetaModelParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import java.nio.file.Path
import org.jetbrains.idea.maven.project.MavenProjectsManager

class AdlGenCodeAction : AbsBizWorksProjectAction() {

    override fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiFile>?> {
        return listOf(PsiAdlFile::class.java, null)
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        val editor = e.getData(CommonDataKeys.EDITOR) ?: return
        val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
        // doAction checks the PSI type itself, so an editor that holds any other file does
        // nothing.
        if (psiFile !is PsiAdlFile) {
            return
        }
        val projectDir = ProjectUtil.guessProjectDir(project) ?: return
        // A blank path stops the action too; basePath is the root that the generator writes into.
        val basePath = projectDir.path.blankToNull() ?: return
        logAction(ActionId.ADL_GEN_CODE_0_1)
        // Parsing runs here, before the background task starts, so the task works only on the
        // finished model and never reads the PSI.
        val adlFile = read { AdlMetaModelParserUtil.parse(psiFile) }
        AppUiUtil.runBackgroundTask(project, "从 ADL 生成代码") {
            generateProjectIfNeed(project, projectDir)
            generateCodeByDsl(project, basePath, adlFile)
            // get() blocks the background thread until the synchronous, recursive refresh ends, so
            // the Maven update below sees the newly written files.
            writeOnEDTwF { VfsUtil.markDirtyAndRefresh(false, true, true, projectDir) }.get()
            MavenProjectsManager.getInstance(project).forceUpdateAllProjectsOrFindAllAvailablePomFiles()
        }
    }

    private fun generateProjectIfNeed(project: Project, projectDir: VirtualFile) {
        val path = projectDir.path
        val componentDescriptorPath = "$path/component-descriptor.yaml"
        // An existing component-descriptor.yaml means a project was already set up, so creation is
        // skipped. Otherwise the root pom.xml is read for the group and description.
        if (FileUtil.exists(Path.of(componentDescriptorPath), true)) {
            return
        }
        val rootMavenPath = "$path/pom.xml"
        val model = MavenUtils.load(rootMavenPath)
        val projectName = projectDir.name
        val request = CreateMavenProjectRequest()
        request.group = model.groupId
        request.projectName = projectName
        request.description = model.description
        // Removes the trailing "/name" from the path, e.g. "/work/shop" with name "shop" becomes
        // "/work". substringBeforeLast returns the whole path if the delimiter is absent.
        request.parentRootPath = path.substringBeforeLast("/$projectName")
        request.language = "Java"
        request.framework = "SpringBoot"
        request.architectureTemplate = "DDD"
        request.isGenDemo = false
        val generator = MavenProjectGenerator()
        generator.createMavenProject(request)
    }

    private fun generateCodeByDsl(project: Project, basePath: String, adlFile: AdlFile) {
        // The generator takes DSL input as JSON strings, so the model is converted and passed as
        // the only entry of dslJsons.
        val oldAdlAstJson = AdlModelToInsight.convertToJson(adlFile)
        val request = GenerateProjectSourceByDSLRequest()
        request.projectPath = basePath
        request.dslJsons = listOf(oldAdlAstJson)
        val generator = MavenProjectGenerator()
        generator.generateProjectSourceByDSL(request, true)
    }
}
