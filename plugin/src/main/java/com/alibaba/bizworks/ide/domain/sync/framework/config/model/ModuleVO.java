/*
 * Describes one project module by its type, code, version and package, with its config and
 * metadata model attached. setPkg compiles the package into a regex, and packageMatch tests names
 * against that regex.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.common.PackagesKt;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig;

import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Data
public class ModuleVO {

    private String projectCode;
    private String moduleType;
    private String moduleCode;
    private String moduleVersion;
    @Getter(AccessLevel.PRIVATE)
    private String pkg;
    // compiled from pkg by setPkg
    @Getter(AccessLevel.PRIVATE)
    @Setter(AccessLevel.PRIVATE)
    @EqualsAndHashCode.Exclude
    private Pattern pkgPattern;
    private ModuleConfig moduleConfig;
    private MdModule mdModule;

    /**
     * Lombok generates no setter for pkg because this one exists, so every assignment also
     * recompiles pkgPattern.
     */
    public void setPkg(String pkg) {
        this.pkg = pkg;
        String pkgPattern = PackagesKt.convertPkgToPattern(pkg);
        this.pkgPattern = Pattern.compile(pkgPattern);
    }

    /**
     * pkgPattern is null until setPkg runs, so setPkg must be called first. matches() requires the
     * whole name to fit, not just a prefix.
     */
    public boolean packageMatch(String pkg) {
        return pkgPattern.matcher(pkg).matches();
    }
}
