/*
 * Declares two MapStruct mappings that build a ModuleVO from a module reference plus a package
 * string. One reads a ModuleFileConfig and the other a ModuleConfig, so callers holding either
 * model get the same view object, with pkg passed through unchanged.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ModuleVoConverter {

    ModuleVoConverter INSTANCE = Mappers.getMapper(ModuleVoConverter.class);

    /**
     * moduleConfig stays empty because this source has none. The MdModule is taken from the file
     * config's module field.
     */
    @Mapping(target = "moduleConfig",ignore = true)
    @Mapping(target = "mdModule",source = "source.module")
    ModuleVO toModuleVo(ModuleFileConfig source,String pkg);

    /**
     * The config itself is kept in moduleConfig. Version, kind code and name are copied into the
     * module-prefixed fields.
     */
    @Mapping(target = "moduleConfig",source = "source")
    @Mapping(target = "moduleVersion",source = "source.version")
    @Mapping(target = "moduleType",source = "source.kind.code")
    @Mapping(target = "moduleCode",source = "source.name")
    ModuleVO toModuleVo(ModuleConfig source,String pkg);
}
