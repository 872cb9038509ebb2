/*
 * Declares the MapStruct mappings between module metadata (MdModule), the ModuleConfig association
 * model and the enterprise modules YAML entry, with one shared INSTANCE for callers. Configs built
 * from an MdModule keep the source object in mdModule, so toMdModuleList can hand the originals
 * back. Configs read from YAML carry only a name, a kind and packages. Package lists are converted
 * one element at a time through the two default methods at the end.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ModuleConfigConverter {

    /**
     * Mappers.getMapper loads the class named after this interface with an Impl suffix, so that
     * class must stay in the same package.
     */
    ModuleConfigConverter INSTANCE = Mappers.getMapper(ModuleConfigConverter.class);

    /**
     * packages, valid and enable are left unset here. The whole source is kept in mdModule so the
     * original object can be recovered later.
     */
    @Mapping(target = "packages", ignore = true)
    @Mapping(target = "valid", ignore = true)
    @Mapping(target = "enable", ignore = true)
    @Mapping(target = "mdModule", source = "source")
    ModuleConfig toModuleConfig(MdModule source);

    List<ModuleConfig> toList(Collection<MdModule> source);

    /**
     * A null collection gives an immutable empty list, not null. Configs made by the YAML mapping
     * never set mdModule, so their entries come back as null.
     */
    default List<MdModule> toMdModuleList(Collection<ModuleConfig> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return source.stream().map(ModuleConfig::getMdModule).collect(Collectors.toList());
    }

    /**
     * Despite its name, this overload goes from YAML entries to ModuleConfig, not to MdModule.
     */
    List<ModuleConfig> toMdModuleList(List<EnterpriseModulesYamlConfig> yamlConfigs);

    List<EnterpriseModulesYamlConfig> toModulesYamlConfigs(List<ModuleConfig> moduleConfigs);

    /**
     * The YAML code becomes name, and the type string is turned into a kind through
     * MdKind.fromCode. Fields the YAML entry has no source for are ignored, and packages go
     * through toPackageConfig one by one.
     */
    @Mapping(target = "name", source = "code")
    @Mapping(target = "kind", expression = "java(MdKind.fromCode(yamlConfig.getType()))")
    @Mapping(target = "versionStatus", ignore = true)
    @Mapping(target = "version", ignore = true)
    @Mapping(target = "valid", ignore = true)
    @Mapping(target = "projectCode", ignore = true)
    @Mapping(target = "mdModule", ignore = true)
    @Mapping(target = "lastVersionStatus",ignore = true)
    @Mapping(target = "lastVersion",ignore = true)
    @Mapping(target = "enable",ignore = true)
    @Mapping(target = "displayName",ignore = true)
    @Mapping(target = "description",ignore = true)
    ModuleConfig toModuleConfig(EnterpriseModulesYamlConfig yamlConfig);

    /**
     * Reverse of the YAML read: name goes back to code and the kind's code to type.
     */
    @Mapping(target = "code", source = "name")
    @Mapping(target = "type", source = "kind.code")
    EnterpriseModulesYamlConfig toModuleYamlConfig(ModuleConfig moduleConfig);


    /**
     * Null, empty or whitespace-only strings become null. Anything else becomes a PackageConfig
     * with true as its first argument, e.g. "com.x" gives PackageConfig(true, "com.x").
     */
    default PackageConfig toPackageConfig(String pkg){
        return StringUtils.isBlank(pkg) ? null : new PackageConfig(true,pkg);
    }


    /**
     * Null-safe inverse of toPackageConfig: it returns only the package string.
     */
    default String toPkgStr(PackageConfig packageConfig){
        if(packageConfig == null){return null;}
        return packageConfig.getPkg();
    }

}
