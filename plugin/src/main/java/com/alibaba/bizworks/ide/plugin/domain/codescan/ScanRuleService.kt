/*
 * Keeps the project's package-to-module map and the scan rules built from it, and picks which
 * rules apply to a scan context. The map loads lazily from AssociationConfigRepo on first use. The
 * first call to getScanRules builds the rule list from the map, registering fixed
 * matcher/converter pairs for each entry. Reloading replaces the map's contents in place and then
 * rebuilds the rules, so the map must be refreshed before the rules. Most methods that touch the
 * map or the rule list hold this service's monitor. Java monitors are reentrant, so nested
 * synchronized calls within one thread do not block.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan

import com.alibaba.bizworks.ads.meta.lang.MdKindMapper
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.csi.CsiElement
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanMappingConfig
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanRule
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanRuleManagerImpl
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.converter.ScanConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.converter.ModuleVoConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanDomainDepStrategy
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.AppServiceExtScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.ApplicationServiceScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.BizCapServiceExtScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.BusinessScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.CustomObjectScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DataModelScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DomainEventConsumerScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DomainEventScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DomainObjectScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.DomainServiceScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.ModelMappingScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter.StructureObjectScanConverter
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.AppServiceExtScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.ApplicationServiceScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.BizCapServiceExtScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.BusinessScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.DataModelScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.DefaultRuleMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.DomainEventConsumerScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.DomainEventScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.DomainObjectScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.DomainServiceScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.MdFileMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.ModelMappingScanMatcher
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher.StructureObjectScanMatcher
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import mu.KotlinLogging

@Service
class ScanRuleService(val project: Project) : ScanRuleManagerImpl() {

    companion object {
        private val log = KotlinLogging.logger {}

        /**
         * 将启用模块中启用且非空的包映射为 ModuleVO，key 为包名
         */
        fun toPackageModuleMap(modulesConfigs: List<ModuleConfig>): MutableMap<String, ModuleVO> {
            val packageModuleMap = mutableMapOf<String, ModuleVO>()
            val enabledModules = modulesConfigs.filter { it.enable && it.valid };
            for (config in enabledModules) {
                val enabledPackages = config.packages.filter { it.enable && !it.pkg.isNullOrBlank() }
                for (packageConfig in enabledPackages) {
                    val moduleVoConfig = ModuleVoConverter.INSTANCE.toModuleVo(config, packageConfig.pkg)
                    // The pkg !! cannot fail because blank and null names were filtered out above.
                    // A null result from the converter throws NullPointerException here and aborts
                    // the whole map build.
                    packageModuleMap[packageConfig.pkg!!] = moduleVoConfig!!;
                }
            }
            return packageModuleMap
        }
    }

    /**
     * Both services are fetched once, when the service is constructed, and reused afterwards.
     */
    private val configManager: ProjectConfigService = project.getService(ProjectConfigService::class.java)
    private val associationConfigRepo: AssociationConfigRepo = project.getService(AssociationConfigRepo::class.java)

    /**
     * This flag is read and set under this service's lock in getScanRules, like reloadRuleConfig.
     */
    @Volatile
    private var scanRuleInitialized: Boolean = false

    //懒加载
    private val packageModuleMap: MutableMap<String, ModuleVO> by lazy {
        toPackageModuleMap(associationConfigRepo.modules)
    }

    /**
     * Mutated in place by register and cleanRules; getScanRules hands out this same instance, not
     * a copy.
     */
    private val scanRules: MutableList<ScanRule> = mutableListOf()

    @Synchronized
    private fun getScanRules(): MutableList<ScanRule> {
        // The flag is set before reloadRuleConfig on purpose. reloadRuleConfig calls cleanRules
        // and register, and both call back into getScanRules. With the flag still false, that
        // nested call would start the reload again and never end.
        if (!scanRuleInitialized) {
            scanRuleInitialized = true
            reloadRuleConfig()
        }
        return scanRules
    }

    override fun findMatch(fqn: String?): List<ScanRule> {
        TODO("Not yet implemented")
    }

    override fun findMatch(csi: CsiElement?): List<ScanRule> {
        TODO("Not yet implemented")
    }

    /**
     * Goes through getScanRules, so the first external registration triggers the default rule
     * build first. The caller's rule is then appended after the defaults.
     */
    override fun register(rule: ScanRule) {
        getScanRules().add(rule)
    }

    private fun cleanRules() {
        getScanRules().clear()
    }

    @Synchronized
    fun findMatchModules(fqn: String?): List<ModuleVO>? {
        // A null fqn yields null here, whereas findMatchModule returns an empty list for the same
        // input.
        return if (fqn == null) null else packageModuleMap.values.filter { it.packageMatch(fqn) }
    }


    @Synchronized
    fun findMatchedModule(type: String, code: String): ModuleVO? {
        // mutableMapOf gives a LinkedHashMap, so "first" means the first package entry inserted
        // that has this module type and code.
        return packageModuleMap.values.firstOrNull { it.moduleType == type && it.moduleCode == code }
    }

    @Synchronized
    override fun reloadRuleConfig() {
        // Clearing first stops repeated reloads from stacking duplicate copies of every default
        // rule.
        cleanRules()
        //按固定扫描规则，创建映射初始规则
        tempCreateRuleFromModulesConfig()
    }

    override fun mergeRulesFromModels() {
        TODO("Not yet implemented")
    }

    private fun tempCreateRuleFromModulesConfig() {
        // Iterates per package entry, not per distinct module, so a domain module with three
        // enabled packages gets three full rule sets. Registration order here is the order in
        // which findMatch returns rules and in which findMatchServiceExtRule tries them.
        for (module in packageModuleMap.values) {
            when (module.moduleType) {
                // A domain package gets nine rules, a business-capability package gets three, and
                // any other module type gets none.
                MdKind.DOMAIN.code -> {
                    register(createDefaultStructureObjectRule(module))
                    register(createDefaultDomainObjectRule(module))
                    register(createDefaultDomainEvent(module))
                    register(createDefaultDomainServiceRule(module))
                    register(createDefaultDomainEventConsumerRule(module))
                    register(createDefaultApplicationServiceRule(module))
                    register(createAppServiceExtRule(module))
                    register(createDefaultDataModelRule(module))
                    register(createDefaultModelMappingRule(module))
                }

                MdKind.BUSINESS_CAPABILITY.code -> {
                    register(createDefaultBusinessRule(module))
                    register(createDefaultStructureObjectRule(module))
                    register(createBizCapServiceExtRule(module))
                }
            }
        }
    }

    /**
     * Every factory below follows the same steps. It builds one ScanMappingConfig for the module
     * and kind, assigns it to the matcher, and passes that same config to the ScanRule, so matcher
     * and rule share one config instance.
     */
    private fun createDefaultStructureObjectRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.STRUCTURE_OBJECT)
        val scanMatcher = StructureObjectScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            StructureObjectScanConverter()
        )
        return scanRule
    }

    private fun createDefaultDomainObjectRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.DOMAIN_OBJECT)
        val scanMatcher = DomainObjectScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            DomainObjectScanConverter()
        )
        return scanRule
    }

    private fun createDefaultDomainEvent(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.DOMAIN_EVENT)
        val scanMatcher = DomainEventScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            DomainEventScanConverter()
        )
        return scanRule
    }

    private fun createDefaultDomainEventConsumerRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.DOMAIN_EVENT_CONSUMER)
        val scanMatcher = DomainEventConsumerScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            DomainEventConsumerScanConverter()
        )
        return scanRule
    }

    private fun createDefaultDataModelRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.DATA_MODEL)
        val scanMatcher = DataModelScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            DataModelScanConverter()
        )
        return scanRule
    }

    private fun createDefaultModelMappingRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.MODEL_MAPPING)
        val scanMatcher = ModelMappingScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            ModelMappingScanConverter()
        )
        return scanRule
    }

    private fun createDefaultDomainServiceRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.DOMAIN_SERVICE)
        val scanMatcher = DomainServiceScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            DomainServiceScanConverter()
        )
        return scanRule
    }

    private fun createDefaultApplicationServiceRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.APPLICATION_SERVICE)
        val scanMatcher = ApplicationServiceScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            ApplicationServiceScanConverter()
        )
        return scanRule
    }

    private fun createAppServiceExtRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.APP_SERVICE_EXT)
        val scanMatcher = AppServiceExtScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            AppServiceExtScanConverter()
        )
        return scanRule
    }

    private fun createBizCapServiceExtRule(module: ModuleVO): ScanRule {
        val mappingConfig = ScanMappingConfig(module, MdKind.BIZ_CAP_SERVICE_EXT)
        val scanMatcher = BizCapServiceExtScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            BizCapServiceExtScanConverter()
        )
        return scanRule
    }

    private fun createDefaultBusinessRule(module: ModuleVO): ScanRule {
        // The mapping kind here is BUSINESS_CAPABILITY_API, not the module's own
        // BUSINESS_CAPABILITY type.
        val mappingConfig = ScanMappingConfig(module, MdKind.BUSINESS_CAPABILITY_API)
        val scanMatcher = BusinessScanMatcher()
        scanMatcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            scanMatcher,
            BusinessScanConverter()
        )
        return scanRule
    }

    @Synchronized
    override fun findFirstMatchModule(fqn: String?): ModuleVO? {
        // When packages overlap, the answer depends on insertion order in the map, since the first
        // matching entry wins.
        return if (fqn == null) null else packageModuleMap.values.firstOrNull { it.packageMatch(fqn) }
    }

    @Synchronized
    fun findMatchModule(fqn: String?): List<ModuleVO> {
        return if (fqn == null) emptyList() else packageModuleMap.values.filter { it.packageMatch(fqn) }
    }

    @Deprecated("不推荐使用，请使用 reloadForModulesChanged(moduleFileConfigs: List<ModuleConfig>) 替代")
    override fun reloadForModulesChanged(moduleFileConfigs: Collection<ModuleFileConfig>) {
        reloadPackageModuleMap()
        reloadRuleConfig()
    }

    @Deprecated("reloadForModulesChanged(modulesConfigs: List<ModuleConfig>) 替代")
    @Synchronized
    private fun reloadPackageModuleMap() {
        // Unlike toPackageModuleMap, no enable or validity filter is applied: every listed package
        // of every config is mapped. A null config list or null package list simply leaves the map
        // empty for those entries.
        val modulesConfig = configManager.getModuleFileConfigs()
        packageModuleMap.clear()
        modulesConfig?.forEach {
            it.packages?.forEach { pkg ->
                val moduleVo = ModuleVoConverter.INSTANCE.toModuleVo(it, pkg)
                packageModuleMap[pkg] = moduleVo!!
            }
        }
        log.info("reloadPackageModuleMap, new packageModuleMap：【{${json.writeValueAsString(packageModuleMap)}}】")
    }

    /**
     * This method itself is not synchronized, so another thread may run between the two steps.
     * Each step takes the monitor separately. Map first, rules second, because the rules are
     * derived from the map's values.
     */
    fun reloadForModulesChanged(modulesConfigs: List<ModuleConfig>) {
        reloadPackageModuleMapNew(modulesConfigs)
        reloadRuleConfig()
    }

    @Synchronized
    private fun reloadPackageModuleMapNew(modulesConfigs: List<ModuleConfig>) {
        // Clear-then-putAll keeps the lazy map instance, so every reader keeps seeing the same
        // object.
        packageModuleMap.clear()
        packageModuleMap.putAll(toPackageModuleMap(modulesConfigs))
        log.info("reloadPackageModuleMapNew, new packageModuleMap：【${json.writeValueAsString(packageModuleMap)}】")
    }

    /**
     * Returns every rule whose matcher accepts the context, in registration order. With no match,
     * a dependent context gets exactly one freshly built default rule, which is not registered. A
     * non-dependent context gets an empty list.
     */
    fun findMatch(context: ScanContext): List<ScanRule> {
        val resultList = getScanRules().filter { it.matcher.match(context) }
        if (resultList.isEmpty() && context.isDependent)
            return listOf(needDefaultRule(context))
        return resultList
    }

    fun findMatchServiceExtRule(context: ScanContext): ScanRule? {
        // Only the two service-extension matcher types are tried, and the first rule that matches
        // wins. Returns null if none match.
        return getScanRules().asSequence()
            .filter { it.matcher is AppServiceExtScanMatcher || it.matcher is BizCapServiceExtScanMatcher }
            .firstOrNull { it.matcher.match(context) }
    }

    /**
     * The fallback relies on the parent context for the module to map into, so a missing parent
     * throws PsiResolveException instead of returning a rule.
     */
    private fun needDefaultRule(context: ScanContext): ScanRule {
        val parent = context.parent
        if (parent == null) {
            val msg = "Default Rule 创建必须有 Parent Context！不可直接扫描无规则匹配类型！"
            log.error { msg }
            throw PsiResolveException(msg)
        }
        // A parent that is not a domain-layer scan always falls back to a structure object. Only
        // domain-layer parents consult the configured dependency strategy.
        if (!parent.isDomainLayerScan()) {
            return defaultStructureObjectRule(context)
        }
        //需要依赖域模型的情况下，获取域模型策略
        val strategy = PsiMetaMapper.scanDomainDepStrategy()
        return when (strategy) {
            ScanDomainDepStrategy.NONE -> defaultStructureObjectRule(context)
            ScanDomainDepStrategy.DOMAIN -> defaultDomainObjectRule(context)
            //暂时未实现
            ScanDomainDepStrategy.COPY_DOMAIN -> TODO("该策略暂未实现")
            ScanDomainDepStrategy.SPECIAL_STRUCTURE -> TODO("该策略暂未实现")
        }
    }

    /**
     * The !! holds when called through needDefaultRule, which has already rejected a null parent.
     * The mapping kind comes from the matcher's supportKind for MdStructureObject.
     */
    private fun defaultStructureObjectRule(context: ScanContext): ScanRule {
        val converter = StructureObjectScanConverter()
        val matcher = DefaultRuleMatcher(MdStructureObject::class)
        val module = context.parent!!.scanModule
        val mappingConfig = ScanMappingConfig(module, matcher.supportKind)
        matcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            matcher,
            converter
        )
        return scanRule
    }

    /**
     * The reified T picks both the default matcher and, for a custom matcher, the kind via
     * MdKindMapper.needMdKind. The config is assigned to the matcher before the rule is built, as
     * in the other factories.
     */
    private inline fun <reified T : MdFile> genDefaultRule(
        context: ScanContext,
        converter: ScanConverter,
        matcher: MdFileMatcher<T> = DefaultRuleMatcher(T::class),
    ): ScanRule {
        val module = context.parent!!.scanModule
        val mdKind: MdKind? = if (matcher is DefaultRuleMatcher<*>) {
            matcher.supportKind
        } else MdKindMapper.needMdKind(T::class.java)
        val mappingConfig = ScanMappingConfig(module, mdKind)
        matcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            matcher,
            converter
        )
        return scanRule
    }

    /**
     * Same shape as defaultStructureObjectRule, but the rule maps into a domain object with the
     * domain-object converter. Selected when the strategy is DOMAIN.
     */
    private fun defaultDomainObjectRule(context: ScanContext): ScanRule {
        val converter = DomainObjectScanConverter()
        val matcher = DefaultRuleMatcher(MdDomainObject::class)
        val module = context.parent!!.scanModule
        //mappingConfig 创建
        val mappingConfig = ScanMappingConfig(module, matcher.supportKind)
        matcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            matcher,
            converter
        )
        return scanRule
    }

    @Deprecated(
        "老版本实现扫描为自定义类型，新版本已经不用",
        ReplaceWith("defaultStructureObjectRule")
    )
    /**
     * Same pattern as the other default-rule builders, targeting MdCustomObject. Like them, it
     * requires a non-null parent context.
     */
    private fun defaultCustomObjectRule(context: ScanContext): ScanRule {
        val converter = CustomObjectScanConverter()
        val matcher = DefaultRuleMatcher(MdCustomObject::class)
        val module = context.parent!!.scanModule
        //mappingConfig 创建
        val mappingConfig = ScanMappingConfig(module, matcher.supportKind)
        matcher.mappingConfig = mappingConfig
        val scanRule = ScanRule(
            mappingConfig,
            matcher,
            converter
        )
        return scanRule
    }

}
