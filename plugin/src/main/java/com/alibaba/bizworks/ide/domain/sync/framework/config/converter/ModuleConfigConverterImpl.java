/*
 * Implements ModuleConfigConverter by copying fields one at a time, in three directions: from
 * MdModule into ModuleConfig, from the YAML entry into ModuleConfig, and from ModuleConfig back to
 * the YAML entry. Each list method sizes an ArrayList to its input and calls the single-item
 * method for every element, so a null element yields a null entry and a null list yields null.
 * Package strings and PackageConfig objects are converted through the interface's default
 * toPackageConfig and toPkgStr. A YAML round trip keeps only code, type and packages; everything
 * else taken from an MdModule is lost.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModuleConfigConverterImpl implements ModuleConfigConverter {
    @Override
    public ModuleConfig toModuleConfig(MdModule source) {
        if (source == null) {
            return null;
        } else {
            ModuleConfig moduleConfig = new ModuleConfig();
            // The source is stored alongside the copied fields, so mdModule and the copies point
            // at the same data only until one side changes.
            moduleConfig.setMdModule(source);
            moduleConfig.setKind(source.getKind());
            moduleConfig.setName(source.getName());
            moduleConfig.setDisplayName(source.getDisplayName());
            moduleConfig.setDescription(source.getDescription());
            moduleConfig.setProjectCode(source.getProjectCode());
            moduleConfig.setVersion(source.getVersion());
            moduleConfig.setVersionStatus(source.getVersionStatus());
            moduleConfig.setLastVersion(source.getLastVersion());
            moduleConfig.setLastVersionStatus(source.getLastVersionStatus());
            // packages, valid and enable are never set on this path, so a config built from an
            // MdModule has no package list yet.
            return moduleConfig;
        }
    }

    @Override
    public List<ModuleConfig> toList(Collection<MdModule> source) {
        if (source == null) {
            return null;
        } else {
            // A null source collection returns null here, unlike the interface's default
            // toMdModuleList, which returns an empty list.
            List<ModuleConfig> list = new ArrayList<>(source.size());
            for (MdModule mdModule : source) {
                list.add(toModuleConfig(mdModule));
            }

            return list;
        }
    }

    @Override
    public List<ModuleConfig> toMdModuleList(List<EnterpriseModulesYamlConfig> yamlConfigs) {
        if (yamlConfigs == null) {
            return null;
        } else {
            List<ModuleConfig> list = new ArrayList<>(yamlConfigs.size());
            for (EnterpriseModulesYamlConfig enterpriseModulesYamlConfig : yamlConfigs) {
                // Each entry goes through the YAML overload of toModuleConfig, so only name, kind
                // and packages are filled.
                list.add(toModuleConfig((enterpriseModulesYamlConfig)));
            }

            return list;
        }
    }

    @Override
    public List<EnterpriseModulesYamlConfig> toModulesYamlConfigs(List<ModuleConfig> moduleConfigs) {
        if (moduleConfigs == null) {
            return null;
        } else {
            List<EnterpriseModulesYamlConfig> list = new ArrayList<>(moduleConfigs.size());
            for (ModuleConfig moduleConfig : moduleConfigs) {
                list.add(toModuleYamlConfig(moduleConfig));
            }

            return list;

        }
    }

    @Override
    public ModuleConfig toModuleConfig(EnterpriseModulesYamlConfig yamlConfig) {
        if (yamlConfig == null) {
            return null;
        } else {
            ModuleConfig moduleConfig = new ModuleConfig();
            // The YAML code field is the module's name on the config side.
            moduleConfig.setName(yamlConfig.getCode());
            // A blank package string maps to a null element rather than being dropped, so the list
            // keeps its length.
            moduleConfig.setPackages(stringListToPackageConfigList(yamlConfig.getPackages()));
            // The type string is resolved by MdKind.fromCode, and the result is whatever that
            // lookup returns for an unknown or null code.
            moduleConfig.setKind(MdKind.fromCode(yamlConfig.getType()));
            return moduleConfig;
        }
    }

    @Override
    public EnterpriseModulesYamlConfig toModuleYamlConfig(ModuleConfig moduleConfig) {
        if (moduleConfig == null) {
            return null;
        } else {
            EnterpriseModulesYamlConfig enterpriseModulesYamlConfig = new EnterpriseModulesYamlConfig();
            enterpriseModulesYamlConfig.setCode(moduleConfig.getName());
            // A config with no kind gives a null type rather than throwing.
            enterpriseModulesYamlConfig.setType(moduleConfigKindCode(moduleConfig));
            enterpriseModulesYamlConfig.setPackages(packageConfigListToStringList(moduleConfig.getPackages()));
            return enterpriseModulesYamlConfig;
        }
    }

    /**
     * Keeps the order and size of the input; each string is converted by toPackageConfig.
     */
    protected List<PackageConfig> stringListToPackageConfigList(List<String> list) {
        if (list == null) {
            return null;
        } else {
            List<PackageConfig> list1 = new ArrayList<>(list.size());
            for (String string : list) {
                list1.add(toPackageConfig(string));
            }

            return list1;
        }
    }

    /**
     * Walks config, kind and code, stopping with null at the first missing link. The final null
     * check returns the same value either way.
     */
    private String moduleConfigKindCode(ModuleConfig moduleConfig) {
        if (moduleConfig == null) {
            return null;
        } else {
            MdKind kind = moduleConfig.getKind();
            if (kind == null) {
                return null;
            } else {
                String code = kind.getCode();
                if (code == null) {
                    return null;
                } else {
                    return code;
                }
            }
        }
    }

    /**
     * Inverse of stringListToPackageConfigList. A null PackageConfig element becomes a null string
     * in the same position, so a list of one blank package round-trips to [null].
     */
    protected List<String> packageConfigListToStringList(List<PackageConfig> list) {
        if (list == null) {
            return null;
        } else {
            List<String> list1 = new ArrayList<>(list.size());
            for (PackageConfig packageConfig : list) {
                list1.add(toPkgStr(packageConfig));
            }

            return list1;
        }
    }
}
