package com.alibaba.bizworks.generator.core.config

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.generator.core.config.BwafTemplateConsts.Defaults
import com.alibaba.bizworks.generator.core.config.BwafTemplateConsts.Keys
import com.alibaba.bizworks.generator.core.consts.GenRunContextConsts
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.generate.Generator
import org.apache.commons.text.StringSubstitutor
import org.apache.commons.text.lookup.StringLookup

/**
 * Variables of a generation run and the substitution of `${...}` placeholders in its config.
 */
object GenConfigUtils {

  /**
   * Built-in variables taken from the generation description: `vcsRoot` and `userName`, the
   * ones the defaults in [BwafTemplateConsts.Defaults] refer to. Absent values are left out.
   * Without an argument the description of the current runtime context is used, else the one of
   * the generator running in it, if any.
   */
  fun buildInVars(genDescription: GenDescription? = currentGenDescription()): Map<String, Any> {
    val vars = linkedMapOf<String, Any>()
    genDescription?.workspaceInfo?.vcsRoot?.let { vars["vcsRoot"] = it }
    genDescription?.bizworksInfo?.userInfo?.name?.let { vars["userName"] = it }
    return vars
  }

  private fun currentGenDescription(): GenDescription? {
    val context = RuntimeContext.current() ?: return null
    return context.getProp<Any>(GenRunContextConsts.GEN_DESCRIPTION_KEY) as? GenDescription
        ?: (context.getProp<Any>(GenRunContextConsts.GENERATOR) as? Generator)?.genDescription
  }

  /**
   * The built-in variables plus the global settings and app template of [rawConfig] under the keys
   * of [BwafTemplateConsts.Keys]; unset settings take the [BwafTemplateConsts.Defaults]. String
   * values have their placeholders replaced by the variables known at that point.
   */
  fun buildScaffoldMetadataVars(rawConfig: GenerationRawConfig?, buildInVars: Map<String, Any>): Map<String, Any> {
    val vars = LinkedHashMap<String, Any>(buildInVars)
    // The lookup reads this same map, so each value can use the ones put before it.
    val substitutor = mapToStringSubstitutor(vars)
    val global = rawConfig?.global
    vars[Keys.BASE_DIR] = substitutor.replace(global?.baseDir ?: Defaults.DEFAULT_BASE_DIR)
    vars[Keys.AUTHOR] = substitutor.replace(global?.author ?: Defaults.DEFAULT_AUTHOR)
    global?.commentDate?.let { vars[Keys.COMMENT_DATE] = substitutor.replace(it) }
    vars[Keys.DEFAULT_MERGE_STRATEGY] = global?.defaultMergeStrategy?.code ?: Defaults.DEFAULT_SOURCE_MERGE_STRATEGY
    global?.genDirMergeStrategy?.let { vars[Keys.GEN_DIR_MERGE_STRATEGY] = it.code }

    val appTemplate = rawConfig?.appTemplate
    vars[Keys.APP_TEMPLATE_NAME] = appTemplate?.name ?: Defaults.DEFAULT_TEMPLATE_NAME
    vars[Keys.BASE_PACKAGE] =
        substitutor.replace(appTemplate?.projectMetadata?.basePackage ?: Defaults.DEFAULT_BASE_PACKAGE)
    return vars
  }

  fun mapToStringSubstitutor(map: Map<String, Any?>): StringSubstitutor {
    return StringSubstitutor().apply {
      // Variable names may contain variables, e.g. ${a${b}} resolves ${b} first.
      setEnableSubstitutionInVariables(true)
      setVariableResolver(mapToStringLookup(map))
    }
  }

  /**
   * A missing key or null value gives null, so the placeholder is left as it is.
   */
  fun mapToStringLookup(map: Map<String, Any?>): StringLookup {
    return StringLookup { map[it]?.toString() }
  }
}
