/*
 * Generates BWAF layer code from selected Java classes annotated as DomainObject or ValueObject.
 * doAction starts a background task, and genFromEntity collects the qualifying files from the
 * selection. doGenFromEntity converts those files to CSI, builds a generation description from the
 * project's generator config, and runs EntityBwafGenerator in a write command. Generated files
 * that exist on disk are refreshed in the VFS, and the code waits for indexing. A second write
 * command under the same group id then shortens class references and reformats each file. Finally
 * the project directory is refreshed and a success message is shown.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.codegen

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.common.di.globalDi
import com.alibaba.bizworks.ads.meta.support.model.MetaInfo
import com.alibaba.bizworks.csi.parser.psi.java.PsiToCsiConverter
import com.alibaba.bizworks.csi.parser.psi.java.di.diCsiPsiModule
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.di.diCoreCsiJavaModule
import com.alibaba.bizworks.generator.core.generate.GenResult
import com.alibaba.bizworks.generator.entity.bwaf.EntityBwafGenerator
import com.alibaba.bizworks.generator.entity.bwaf.config.EntityBwafGenConfig
import com.alibaba.bizworks.generator.entity.bwaf.config.EntityBwafInputConfig
import com.alibaba.bizworks.ide.common.exception.BwConfigParseException
import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.common.log.devWarnT
import com.alibaba.bizworks.ide.common.utils.IdUtils
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codegen.meta.CodeGenService
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnterpriseAppAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils.runOnEDTwF
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils.wrapForSwitch
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.action.common.writeOnEDTwF
import com.alibaba.bizworks.ide.plugin.idea.config.genconfig.ProjectGenConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.SelectedHandler
import com.alibaba.bizworks.ide.plugin.utils.psi.hasAnyAnnotation
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.IndexNotReadyException
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.codeStyle.JavaCodeStyleManager
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import org.kodein.di.DI

private const val ACTION_NAME = "从实体生成BWAF各层代码"

class GenBwafFromEntityAction : AbsEnterpriseAppAction() {
  companion object {
    private val log = KotlinLogging.logger {}
  }

  override fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiFile>?> {
    return listOf(
      PsiJavaFile::class.java,
      null
    )
  }

  internal fun getLocalFileSystem(): LocalFileSystem {
    return LocalFileSystem.getInstance()
  }

  override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
    return super.isAvailable(project, e) && checkIsEntityOrMultiFiles(e)
  }

  /**
   * A selected class passes when it has either annotation; the true flag and the multi-file case
   * are decided inside checkClassValidOrMultiFile.
   */
  private fun checkIsEntityOrMultiFiles(e: AnActionEvent): Boolean {
    return checkClassValidOrMultiFile(e, true) {
      it.hasAnyAnnotation(
        "com.alibaba.bizworks.core.specification.ddd.DomainObject",
        "com.alibaba.bizworks.core.specification.ddd.ValueObject"
      )
    }
  }

  override fun doAction(e: AnActionEvent, project: Project) {
    // The work runs in a background task because genFromEntity blocks on EDT futures via get() and
    // join() and on waitForSmartMode.
    AppUiUtil.wrapAndRunBackgroundTask(project, "从实体生成BWAF各层代码") {
      genFromEntity(e, project)
    }
  }

  private fun genFromEntity(
    e: AnActionEvent,
    project: Project
  ) {
    val entityPojoList = ArrayList<PsiJavaFile>()

    // With no guessable project directory the action stops silently, before any file is collected.
    val projectDir = ProjectUtil.guessProjectDir(project) ?: return

    // The filter reads PSI inside read and keeps only Java files with at least one DomainObject or
    // ValueObject class; the cast in the handler relies on that filter.
    SelectedHandler()
      .fileFilter { it is PsiJavaFile && read { it.classes.any { psiClass -> psiClass.hasAnyAnnotation("com.alibaba.bizworks.core.specification.ddd.DomainObject", "com.alibaba.bizworks.core.specification.ddd.ValueObject") } } }
      .fileHandler { entityPojoList.add(it as PsiJavaFile) }
      .handle()

    if (entityPojoList.isEmpty()) {
      PluginUtil.show("选中范围内无实体")
      return
    }

    doGenFromEntity(project, entityPojoList)

    // Synchronous recursive refresh of the whole project directory on the EDT; get() waits for it,
    // so the success message follows the refresh.
    writeOnEDTwF {
      VfsUtil.markDirtyAndRefresh(false, true, true, projectDir)
    }.get()


    PluginUtil.show("生成 BWAF 各层代码成功")
  }

  private fun doGenFromEntity(
    project: Project,
    entityPojoList: List<PsiJavaFile>
  ) {
    val runtimeContext = RuntimeContext.needInContext();
    // Installs on the RuntimeContext a DI container that extends globalDi with the PSI-to-CSI and
    // core CSI Java modules, which the generator code below resolves through.
    runtimeContext.di = DI {
      extend(globalDi)
      import(diCsiPsiModule)
      import(diCoreCsiJavaModule)
    }
    // Both write commands share this id, which groups the generation and the later reformat
    // together for undo.
    val groupId = "从实体生成BWAF各层代码:${IdUtils.nextStr()}"
    val genConfig = buildGenConfig(project, entityPojoList)
    // Set inside the write command lambda; if the lambda never assigns it, the method returns at
    // the null check below.
    var genResult: GenResult? = null
    val function = wrapForSwitch {
      val entityBwafGenerator = EntityBwafGenerator(genConfig)
      genResult = entityBwafGenerator.generate()
      log.devInfoT { "从实体生成BWAF各层代码-genResult: $genResult" }
    }
    WriteCommandAction.runWriteCommandAction(project, "从实体生成BWAF各层代码", groupId, function)

    val theGenResult = genResult ?: return
    if (!theGenResult.success) {
      return
    }

    // Keeps only reported paths that exist on disk; if none remain, the refresh and reformat steps
    // are skipped.
    val files = theGenResult.genFiles.mapNotNull {
      File(it.path).takeIf { it.exists() }
    }.toTypedArray()
    if (files.isEmpty()) {
      return
    }

    log.devInfoT { "从实体生成BWAF各层代码-: markDirtyAndRefresh" }
    // Synchronous recursive refresh, so the new files have VirtualFiles before findFileByIoFile
    // looks them up below.
    VfsUtil.markDirtyAndRefresh(false, true, true, *files)

    // The PSI and code style managers are fetched only when the reformat lambda first uses them.
    val psiManager by lazy { PsiManager.getInstance(project) }
    val javaCodeStyleManager by lazy { JavaCodeStyleManager.getInstance(project) }
    val codeStyleManager by lazy { CodeStyleManager.getInstance(project) }
    val dumbService by lazy { DumbService.getInstance(project) }

    // Indexes must be ready before references can be shortened
    log.devInfoT { "从实体生成BWAF各层代码-: completeJustSubmittedTasks" }
    // Runs pending indexing tasks on the EDT and waits, so waitForSmartMode below also covers any
    // dumb mode started by the refresh.
    runOnEDTwF {
      dumbService.completeJustSubmittedTasks()
    }.join()

    log.devInfoT { "从实体生成BWAF各层代码-: waitForSmartMode" }
    dumbService.waitForSmartMode()
    log.devInfoT { "从实体生成BWAF各层代码-: waitForSmartMode Finished" }
    val shortenAndReformat = wrapForSwitch {
      log.devInfoT { "从实体生成BWAF各层代码-: shortenClassReferences" }
      // Files without a VirtualFile or Java PSI are skipped; an IndexNotReadyException on one file
      // is logged and the loop moves on to the next.
      files.asSequence()
        .mapNotNull { getLocalFileSystem().findFileByIoFile(it) }
        .mapNotNull { psiManager.findFile(it) as? PsiJavaFile }
        .forEach {
          try {
            javaCodeStyleManager.shortenClassReferences(it)
            codeStyleManager.reformat(it)
          } catch (e: IndexNotReadyException) {
            log.devWarnT { "从实体生成BWAF各层代码-shortenClassReferences: IndexNotReadyException error!" }
          }
        }
    }
    WriteCommandAction.runWriteCommandAction(project, "从实体生成BWAF各层代码", groupId, shortenAndReformat)
  }

  /**
   * Throws BwConfigParseException with the loader's message if reloading fails or yields no
   * config. Otherwise each entity file is converted to CSI under read. The CSI files and their
   * FQN-to-meta map go into an EntityBwafGenConfig that takes the global and raw config. That
   * config is attached to CodeGenService's default GenDescription.
   */
  private fun buildGenConfig(
    project: Project,
    entityPojoList: List<PsiJavaFile>
  ): GenDescription {
    val genConfigService = project.getService(ProjectGenConfigService::class.java)
    val loadResult = genConfigService.reloadConfigs(false)
    val generatorConfig = loadResult.config
    if (!loadResult.isSuccess() || generatorConfig == null) {
      throw BwConfigParseException("加载配置失败, " + loadResult.message)
    }

    val entityCsiFiles = read {
      entityPojoList.map { PsiToCsiConverter.convert(it) }
    }
    val fqnToMetaMap = getFqnToMetaMap(entityCsiFiles)
    val genConfig = EntityBwafGenConfig(EntityBwafInputConfig(fqnToMetaMap, entityCsiFiles));

    genConfig.global = generatorConfig.global
    genConfig.rawConfig = generatorConfig
    val codeGenService = project.getService(CodeGenService::class.java)
    val genDescription = codeGenService.buildDefaultGenDescription()
    genDescription.genConfig = genConfig
    return genDescription
  }

  /**
   * A type declaration is skipped if its AST ref is not a pointer to a PsiClass, it has no
   * qualified name (for example a local or anonymous class), or no meta module matches.
   * LinkedHashMap keeps file and declaration order, and a repeated FQN keeps the last MetaInfo.
   */
  private fun getFqnToMetaMap(entityCsiFiles: List<JavaFile>): Map<String, MetaInfo> {
    val rs = LinkedHashMap<String, MetaInfo>()
    entityCsiFiles.forEach {
      it.typeDecls.forEach {
        val pc = read { (it.astElementRef as? SmartPsiElementPointer<*>)?.element } as? PsiClass ?: return@forEach
        val fqn = read { pc.qualifiedName } ?: return@forEach
        val matchedMetaModule = read { PsiMetaMapper.getMatchedModule(pc) } ?: return@forEach
        rs[fqn] = MetaInfo(PsiMetaMapper.getMdModuleByVO(matchedMetaModule))
      }
    }
    return rs
  }
}
