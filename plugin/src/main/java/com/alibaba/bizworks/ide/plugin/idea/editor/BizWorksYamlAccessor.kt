/*
 * Reads and writes fields of a BizWorks YAML config through IntelliJ's YAML PSI. A chain of
 * holders mirrors the key path under the root "bizworks" key. Each child holder looks up its key
 * in its parent's mapping and caches the found key-value until the PSI element becomes invalid.
 * Reads run inside read actions. Setters either replace the value with one parsed from a throwaway
 * YAML file or, when the key is missing, create the whole dotted path. Module lists are serialized
 * to YAML text on write and, on read, re-indented and parsed with the shared yaml mapper.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.common.utils.addSuffixOrEmpty
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.sync.framework.config.YamlUtil
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.fasterxml.jackson.core.type.TypeReference
import com.intellij.openapi.application.runReadAction
import com.intellij.psi.util.PsiTreeUtil
import mu.KLogger
import mu.KotlinLogging
import org.jetbrains.yaml.YAMLElementGenerator
import org.jetbrains.yaml.YAMLTextUtil
import org.jetbrains.yaml.YAMLUtil
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.impl.YAMLQuotedTextImpl

class BizWorksYamlAccessor(val yamlFile: YAMLFile) {
    companion object {
        val log: KLogger = KotlinLogging.logger {}
    }

    /**
     * 在 runReadAction 中检查 yamlFile 及其首个 document
     *
     * @return True Yaml 文件能正常使用
     */
    fun isValid(): Boolean = runReadAction {
        // Both the file and its lazily captured first document must be valid; a missing document
        // counts as invalid.
        yamlFile.isValid && yamlDocument?.isValid == true
    }

    /**
     * Only the first document of a multi-document file is ever used.
     */
    private val yamlDocument: YAMLDocument? by lazy {
        yamlFile.documents.firstOrNull()
    }

    /**
     * The root holder has no parent, so it supplies its own lookup: key "bizworks" in the first
     * document's top-level mapping. It yields null if the file is invalid or the top level is not
     * a mapping.
     */
    val bizworksHolder: BizWorksYamlAccessor.YamlMappingHolder =
        BizWorksYamlAccessor.YamlMappingHolder(Keys.bizworks, null) { k, _ ->
            if (!isValid()) null
            else yamlDocument?.topLevelValue.let { it as? YAMLMapping }?.getKeyValueByKey(k)
        }
    val productCodeHolder = YamlScalarHolder(Keys.productCode, bizworksHolder)

    val projectHolder = YamlMappingHolder(Keys.project, bizworksHolder)
    /**
     * Holders form dotted paths through their parents, e.g. this one resolves
     * "bizworks.project.code".
     */
    val projectCodeHolder = YamlScalarHolder(Keys.code, projectHolder)

    val appHolder = YamlMappingHolder(Keys.application, bizworksHolder)
    val appCodeHolder = YamlScalarHolder(Keys.code, appHolder)
    val archPatternHolder = YamlScalarHolder(Keys.archPattern, appHolder)
    val appVersionHolder = YamlScalarHolder(Keys.version, appHolder)

    val modulesHolder = YamlSequenceHolder(Keys.modules, bizworksHolder)

    var productCode: String?
        get() = productCodeHolder.value
        set(value) {
            // Assigning null writes an empty quoted string instead of removing the key.
            productCodeHolder.setValue(value ?: "", yamlFile)
        }

    var projectCode: String?
        get() = projectCodeHolder.value
        set(value) {
            projectCodeHolder.setValue(value ?: "", yamlFile)
        }

    var appCode: String?
        get() = appCodeHolder.value
        set(value) {
            appCodeHolder.setValue(value ?: "", yamlFile)
        }

    var archPattern: String?
        get() = archPatternHolder.value
        set(value) {
            archPatternHolder.setValue(value ?: "", yamlFile)
        }

    var appVersion: String?
        get() = appVersionHolder.value
        set(value) {
            appVersionHolder.setValue(value ?: "", yamlFile)
        }

    val objModules: List<EnterpriseModulesYamlConfig>
        get() {
            // No modules key, or blank modules text, gives an empty list. Unparseable text is
            // logged, shown to the user and also gives an empty list.
            val str = modulesAsStr ?: return emptyList()
            return try {
                yaml.readValue(str, object : TypeReference<List<EnterpriseModulesYamlConfig>>() {})
            } catch (e: Exception) {
                val msg = "读取 BizWorks.yaml modules 异常, 请检查格式符合"
                log.devTraceT(e) { msg }
                PluginUtil.show(msg, "解析配置异常")
                emptyList()
            }
        }

    /**
     * Being reified lets the TypeReference capture the full generic list type. On a parse error
     * the empty list is cast to T.
     */
    inline fun <reified T : List<*>> readYamlStrToList(content: String): T {
        return try {
            yaml.readValue(content, object : TypeReference<T>() {})
        } catch (e: Exception) {
            val msg = "读取 BizWorks.yaml modules 异常, 请检查格式符合"
            log.devTraceT(e) { msg }
            PluginUtil.show(msg, "解析配置异常")
            emptyList<Any>() as T
        }
    }

    inline fun <reified T : List<*>> getModules(): T {
        // Same parsing as readYamlStrToList, but reads the text from the modules key and returns
        // an empty list when that key is absent.
        val str = modulesAsStr ?: return emptyList<Any>() as T
        return try {
            yaml.readValue(str, object : TypeReference<T>() {})
        } catch (e: Exception) {
            val msg = "读取 BizWorks.yaml modules 异常, 请检查格式符合"
            log.devTraceT(e) { msg }
            PluginUtil.show(msg, "解析配置异常")
            emptyList<Any>() as T
        }
    }

    val modulesAsStr: String?
        get() {
            // A PSI sequence's text starts at its first "-" without that line's leading indent,
            // while later lines keep their absolute indent. Prefixing the indent realigns the
            // lines, e.g. indent 4 gives "    - a: 1\n      b: 2". The early return null exits the
            // getter when the text is blank.
            val yamlStr = modulesHolder.value?.let {
                read { it.text }.let { str ->
                    if (str.isBlank()) return null
                    " ".repeat(read { YAMLUtil.getIndentToThisElement(it) }) + str
                }
            } ?: return null
            return yamlStr
        }

    fun setModules(list: Any) {
        // If serialization yields null, nothing is written. The file is passed so a missing
        // modules path can be created.
        val yamlStr = YamlUtil.toYaml(list) ?: return
        modulesHolder.setValue(yamlStr, yamlFile)
    }

    abstract class YamlHolder(
        val key: String,
        protected val pre: YamlMappingHolder?,
        protected val theYamlFile: YAMLFile? = null
    ) {
        val fullKey: String
            get() {
                // For example, parent fullKey "bizworks" plus key "modules" gives
                // "bizworks.modules"; a holder without a parent returns its bare key.
                return pre?.fullKey.addSuffixOrEmpty(".") + key
            }

        /**
         * 默认从上级 mapping 中按 key 查找, 子类可覆盖
         */
        protected open fun computeKV(): YAMLKeyValue? {
            // The default lookup works only with a parent; parentless holders must override
            // computeKV.
            pre?.let {
                return it.value?.getKeyValueByKey(key)
            }
            return null
        }

        private var cachedKeyValue: YAMLKeyValue? = null

        /**
         * KeyValue 可能随着 Yaml 内容的变化而失效. 所以在失效时, 重新查询
         */
        protected val keyValue: YAMLKeyValue?
            get() {
                // The key is re-queried when the cache is null or its PSI element was invalidated
                // by an edit. An absent key is therefore looked up again on every access.
                if (cachedKeyValue?.isValid != true) {
                    runReadAction {
                        cachedKeyValue = computeKV()
                    }
                }
                return cachedKeyValue
            }
    }

    /**
     * 专门处理 yaml mapping 结构的解析
     */
    class YamlMappingHolder(
        key: String, pre: YamlMappingHolder?,
        private val kvComputer: ((String, YamlMappingHolder?) -> YAMLKeyValue?)? = null
    ) : YamlHolder(key, pre) {
        /**
         * A supplied lookup function takes precedence over the parent-based default.
         */
        override fun computeKV(): YAMLKeyValue? {
            kvComputer?.let {
                return it(key, pre)
            }
            return super.computeKV()
        }

        val value: YAMLMapping?
            get() {
                // Null when the key is absent or its value is not a mapping, such as a scalar.
                return runReadAction { keyValue?.value as? YAMLMapping }
            }

    }

    /**
     * 专门处理 yaml sequence 结构的解析
     */
    class YamlSequenceHolder(
        key: String, pre: YamlMappingHolder?,
        private val kvComputer: ((String, YamlMappingHolder?) -> YAMLKeyValue?)? = null
    ) : YamlHolder(key, pre) {
        override fun computeKV(): YAMLKeyValue? {
            kvComputer?.let {
                return it(key, pre)
            }
            return super.computeKV()
        }

        val value: YAMLSequence?
            get() {
                return runReadAction { keyValue?.value as? YAMLSequence }
            }

        /**
         * The new sequence is built by parsing a dummy YAML file: the chained key lines, then the
         * sequence text. It is indented two spaces deeper than the key, e.g. "modules" at indent 2
         * gets items at indent 4, so it parses as the innermost key's value.
         */
        fun setValue(sequenceYamlStr: String, yamlFile: YAMLFile? = theYamlFile) {
            val needKeyValue = needKeyValue(yamlFile) ?: return
            val keySplitArray = fullKey.split('.')
            val indent = YAMLUtil.getIndentToThisElement(needKeyValue) + 2
            val sequenceYaml = YAMLTextUtil.indentText(sequenceYamlStr, indent)
            val keyChainText = YAMLElementGenerator.createChainedKey(keySplitArray, 0)
            val generator = YAMLElementGenerator.getInstance(needKeyValue.project)
            // 临时 yaml: key 链 + 缩进后的序列内容, 从中取出生成的 sequence
            val text = "$keyChainText\n$sequenceYaml"
            val toCreateYamlFile = generator.createDummyYamlWithText(text)
            val sequence = runReadAction {
                // The first sequence found in the dummy file is the one copied into the real key.
                PsiTreeUtil.collectElementsOfType(toCreateYamlFile, YAMLSequence::class.java).first()
            }
            setValue(sequence, yamlFile)
        }

        fun setValue(yamlSequence: YAMLSequence, yamlFile: YAMLFile? = theYamlFile) {
            // Replacing through the key-value keeps the key itself and swaps only its value
            // element.
            needKeyValue(yamlFile)?.setValue(yamlSequence)
        }

        /**
         * 不存在 key value, 就自己根据 yamlFile 创建
         */
        private fun needKeyValue(yamlFile: YAMLFile?): YAMLKeyValue? {
            // A missing path is created with "[]" as a placeholder, which the caller's setValue
            // then replaces.
            var mapping = keyValue
            if (mapping == null && yamlFile != null) {
                mapping = YAMLUtil.createI18nRecord(yamlFile, fullKey.split('.').toTypedArray(), "[]")
            }
            return mapping
        }
    }

    /**
     * Scalars always have a parent mapping, so pre is non-null here.
     */
    class YamlScalarHolder(key: String, pre: YamlMappingHolder) : YamlHolder(key, pre) {
        val value: String?
            get() {
                return runReadAction {
                    // An invalidated or non-scalar value reads as null; textValue gives the scalar
                    // content without quotes.
                    keyValue
                        ?.value
                        ?.let { if (it.isValid) it else null }
                        ?.let { it as? YAMLScalar }
                        ?.textValue
                }
            }

        fun setValue(value: String, yamlFile: YAMLFile? = theYamlFile) {
            // Quoting keeps values such as 1.0 or true as strings once written to the YAML.
            val needValue = "\"$value\""
            val mapping = keyValue
            // When the key is missing, the full path is created with the quoted value directly and
            // nothing further is needed. Without a file, the write is skipped.
            if (mapping == null) {
                if (yamlFile != null) {
                    YAMLUtil.createI18nRecord(yamlFile, fullKey.split('.').toTypedArray(), needValue)
                }
                return
            }

            val generator = YAMLElementGenerator.getInstance(mapping.project)
            // The dummy file holds only the quoted scalar, whose element is then moved into the
            // existing key-value.
            val toCreateYamlFile = generator.createDummyYamlWithText(needValue)
            val yamlQuotedText = runReadAction {
                PsiTreeUtil.collectElementsOfType(toCreateYamlFile, YAMLQuotedTextImpl::class.java).first()
            }
            mapping.setValue(yamlQuotedText)
        }
    }

    /**
     * Key names used by the holders.
     */
    object Keys {
        const val bizworks = "bizworks"
        const val productCode = "productCode"

        const val project = "project"
        const val code = "code"

        const val application = "application"
        const val archPattern = "archPattern"
        const val version = "version"

        const val modules = "modules"


        const val type = "type"
        const val packages = "packages"

        /**
         * Dotted paths here use the same format as a holder's fullKey.
         */
        const val bizworks_productCode = "${bizworks}.${productCode}"
    }
}
