/*
 * Describes one package entry of a module, with an enable flag. Both equals and hashCode use
 * exactly enable and pkg, so two entries match only when both fields agree.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model.association

data class PackageConfig(
    var enable: Boolean = true,
    var pkg: String? = null,
) {
    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = result * 31 + (pkg?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is PackageConfig) return false;
        if (enable != other.enable) return false;
        if (pkg != other.pkg) return false;
        return true;
    }
}
