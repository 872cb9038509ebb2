/*
 * Declares the MapStruct mapping from MdModule to ModuleFileConfig, which keeps the module's
 * version, name and kind under module-prefixed names, together with the source object itself. A
 * collection overload applies the same mapping to each module.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ModuleFileConfigConverter {

    ModuleFileConfigConverter INSTANCE = Mappers.getMapper(ModuleFileConfigConverter.class);


    /**
     * packages is left unset. kind becomes moduleType, so a kind value has to be turned into a
     * string on the way.
     */
    @Mapping(target = "packages", ignore = true)
    @Mapping(target = "moduleVersion", source = "version")
    @Mapping(target = "moduleCode", source = "name")
    @Mapping(target = "moduleType", source = "kind")
    @Mapping(target = "module", source = "source")
    ModuleFileConfig toModuleFileConfig(MdModule source);

    List<ModuleFileConfig> toList(Collection<MdModule> source);

}
