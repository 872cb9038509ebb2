/*
 * Holds one module's sync configuration and compares lists of modules in two ways: by key info,
 * with version differences tracked on their own, and by package lists. The companion functions
 * index the target list by a name-kind key, walk the source list against that index and return a
 * CompareResult. Equality skips the display and last-version fields. Hashing also leaves out
 * mdModule.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model.association

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.orderedEquals

data class ModuleConfig(
    var enable: Boolean = true,

    var valid: Boolean = true,
    var kind: MdKind? = null,
    var name: String? = null,
    var displayName: String? = null,
    var description: String? = null,

    var projectCode: String? = null,
    var version: String? = null,
    var versionStatus: ModuleVersionStatus? = null,
    var lastVersion: String? = null,
    var lastVersionStatus: ModuleVersionStatus? = null,

    var packages: List<PackageConfig> = emptyList(),

    var mdModule: MdModule? = null,

    ) {

    /**
     * Narrower than equals, since it checks only valid, kind, name and projectCode. A null or
     * non-ModuleConfig argument gives false, so a module with no counterpart counts as different.
     */
    fun keyInfoEquals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is ModuleConfig) return false;

        if (valid !== other.valid) return false;
        if (kind !== other.kind) return false;
        if (name != other.name) return false;
        if (projectCode != other.projectCode) return false;
        return true
    }

    /**
     * Looks only at the package lists, passing them to orderedEquals. As with keyInfoEquals, a
     * null argument gives false.
     */
    fun packageInfoEquals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is ModuleConfig) return false;

        if (!orderedEquals(packages, other.packages)) return false
        return true
    }

    /**
     * Mixes enable, valid, kind, name, projectCode, version, versionStatus and packages, in that
     * order.
     */
    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = 31 * result + valid.hashCode()
        result = 31 * result + (kind?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (projectCode?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (versionStatus?.hashCode() ?: 0)
        result = 31 * result + (packages.hashCode())
        return result
    }

    /**
     * displayName, description, lastVersion and lastVersionStatus are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is ModuleConfig) return false;

        if (enable !== other.enable) return false;
        if (valid !== other.valid) return false;
        if (kind !== other.kind) return false;
        if (name != other.name) return false;
        if (projectCode != other.projectCode) return false;
        if (version != other.version) return false;
        if (versionStatus !== other.versionStatus) return false;
        if (!orderedEquals(packages, other.packages)) return false
        if (mdModule != other.mdModule) return false
        return true;
    }

    companion object {
        fun compareModuleKeyInfo(target: List<ModuleConfig>, source: List<ModuleConfig>): CompareResult {
            // A non-empty target against an empty source counts as a key change. When both lists
            // are empty, the code falls through to NO_CHANGE.
            if (target.isNotEmpty() && source.isEmpty()) {
                return CompareResult.KEY_INFO_CHANGE
            }
            // Each key is the name and the kind code joined by a dash, so a module named order
            // with no kind maps to order-null. A later target entry with the same key replaces an
            // earlier one.
            val mdModuleMap = LinkedHashMap<String, ModuleConfig>().also { map ->
                target.forEach {
                    map[it.name + "-" + it.kind?.code] = it
                }
            }

            var isVersionChange = false;
            // Each return inside this forEach leaves the whole function. Target modules that are
            // absent from source are not reported here.
            source.forEach { old ->
                val codeKey = old.name + "-" + old.kind?.code
                if (!mdModuleMap.containsKey(codeKey)) {
                    return CompareResult.KEY_INFO_CHANGE
                }
                val mdFresh = mdModuleMap[codeKey]
                if (!old.keyInfoEquals(mdFresh)) {
                    return CompareResult.KEY_INFO_CHANGE
                }

                // Once a version difference is seen it is kept, but the loop goes on, so a later
                // key-info mismatch still wins. For example, source [order v1] against target
                // [order v2] gives ONLY_VERSION_CHANGE.
                if (isVersionChange == false) {
                    if (old.version != mdFresh?.version) {
                        isVersionChange = true
                    }
                }
            }

            if (isVersionChange) {
                return CompareResult.ONLY_VERSION_CHANGE
            }

            return CompareResult.NO_CHANGE
        }

        fun compareModulePackage(target: List<ModuleConfig>, source: List<ModuleConfig>): CompareResult {
            val mdModuleMap = LinkedHashMap<String, ModuleConfig>().also { map ->
                target.forEach {
                    map[it.name + "-" + it.kind?.code] = it
                }
            }

            source.forEach { old ->
                val codeKey = old.name + "-" + old.kind?.code
                // A source module with no target counterpart yields null here, which
                // packageInfoEquals treats as unequal, so the result is PACKAGE_CHANGE. An empty
                // source gives NO_CHANGE.
                val mdFresh = mdModuleMap[codeKey]
                if (!old.packageInfoEquals(mdFresh)) {
                    return CompareResult.PACKAGE_CHANGE
                }
            }

            return CompareResult.NO_CHANGE
        }
    }

    /**
     * Results of the companion comparisons. In compareModuleKeyInfo, KEY_INFO_CHANGE takes
     * precedence over ONLY_VERSION_CHANGE.
     */
    enum class CompareResult {
        NO_CHANGE,
        KEY_INFO_CHANGE,
        ONLY_VERSION_CHANGE,
        PACKAGE_CHANGE,
    }

}
