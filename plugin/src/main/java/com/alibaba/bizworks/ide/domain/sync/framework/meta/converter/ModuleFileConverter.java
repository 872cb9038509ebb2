/*
 * Turns enterprise module YAML entries into ModuleFileConfig objects, renaming type to moduleType
 * and code to moduleCode; the list method converts each entry through toModuleFileConfig. The
 * properties projectCode, moduleVersion and module are marked ignored and stay unset.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ModuleFileConverter {

    ModuleFileConverter INSTANCE = Mappers.getMapper(ModuleFileConverter.class);

    /**
     * 根据配置转模块文件配置
     */
    @Mappings({
            // These mappings repeat the element method's rules on the list method, so both entry
            // points build the same ModuleFileConfig from one entry.
            @Mapping(target = "moduleType", source = "type"),
            @Mapping(target = "moduleCode", source = "code"),
            @Mapping(target = "projectCode", ignore = true),
            @Mapping(target = "moduleVersion", ignore = true),
            @Mapping(target = "module", ignore = true),
    })
    List<ModuleFileConfig> toModuleFileList(Collection<EnterpriseModulesYamlConfig> sourceList);

    /**
     * 根据模块配置转模块文件配置
     */
    @Mappings({
            @Mapping(target = "moduleType", source = "type"),
            @Mapping(target = "moduleCode", source = "code"),
            @Mapping(target = "projectCode", ignore = true),
            @Mapping(target = "moduleVersion", ignore = true),
            @Mapping(target = "module", ignore = true),
    })
    ModuleFileConfig toModuleFileConfig(EnterpriseModulesYamlConfig source);

}
