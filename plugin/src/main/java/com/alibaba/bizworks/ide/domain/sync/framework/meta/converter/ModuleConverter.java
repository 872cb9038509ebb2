/*
 * Maps module file configurations onto MdModule objects, singly or as a collection, with or
 * without a tenant id. The single-item methods hold the field mapping, the list methods apply them
 * to each element in turn, and toMdKind turns the configured type string into an MdKind through
 * MdKind.fromCode for the kind property. Callers reach it through INSTANCE.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ModuleConverter {

    ModuleConverter INSTANCE = Mappers.getMapper(ModuleConverter.class);

    /**
     * 根据配置转MdModule
     */
    @Mappings({
        // moduleVersion, moduleCode and moduleType feed version, name and kind; each listed ignore
        // leaves that MdModule property at its initial value, so uuid, tenantId and the version
        // status fields are not filled from the config.
        @Mapping(target = "version", source = "moduleVersion"),
        @Mapping(target = "name", source = "moduleCode"),
        @Mapping(target = "kind", source = "moduleType"),
        @Mapping(target = "uuid", ignore = true),
        @Mapping(target = "reversionId", ignore = true),
        @Mapping(target = "versionStatus", ignore = true),
        @Mapping(target = "lastVersionStatus", ignore = true),
        @Mapping(target = "lastVersion", ignore = true),
        @Mapping(target = "contains", ignore = true),
        @Mapping(target = "tenantId", ignore = true),
        @Mapping(target = "owner", ignore = true),
        @Mapping(target = "namespace", ignore = true),
        @Mapping(target = "ext", ignore = true),
        @Mapping(target = "displayName", ignore = true),
        @Mapping(target = "description", ignore = true),
        @Mapping(target = "codeName", ignore = true),
        @Mapping(target = "apiRule", ignore = true),
    })
    MdModule toMdModule(ModuleFileConfig source);

    /**
     * 根据配置转MdModule的collection
     */
    Collection<MdModule> toMdModuleList(Collection<ModuleFileConfig> sourceList);


    /**
     * 根据配置转MdModule
     */
    @Mappings({
        // With two parameters the sources are qualified with source., and the plain tenantId
        // parameter fills the tenantId property, the only difference from the one-argument
        // mapping.
        @Mapping(target = "version", source = "source.moduleVersion"),
        @Mapping(target = "name", source = "source.moduleCode"),
        @Mapping(target = "kind", source = "source.moduleType"),
        @Mapping(target = "uuid", ignore = true),
        @Mapping(target = "reversionId", ignore = true),
        @Mapping(target = "versionStatus", ignore = true),
        @Mapping(target = "tenantId", source = "tenantId"),
        @Mapping(target = "lastVersionStatus", ignore = true),
        @Mapping(target = "lastVersion", ignore = true),
        @Mapping(target = "contains", ignore = true),
        @Mapping(target = "owner", ignore = true),
        @Mapping(target = "namespace", ignore = true),
        @Mapping(target = "ext", ignore = true),
        @Mapping(target = "displayName", ignore = true),
        @Mapping(target = "description", ignore = true),
        @Mapping(target = "codeName", ignore = true),
        @Mapping(target = "apiRule", ignore = true),
    })
    MdModule toMdModule(ModuleFileConfig source, String tenantId);

    /**
     * 根据配置转MdModule的collection
     */
    default List<MdModule> toMdModuleList(Collection<ModuleFileConfig> sourceList,String tenantId) {
        // A null collection returns null, not an empty list.
        if ( sourceList == null ) {
            return null;
        }

        // Presized to the input and filled in iteration order, one entry per config, each built by
        // the two-argument toMdModule; a null element with a non-null tenant still gives a module
        // holding just that tenant. Example: three configs with tenant t1 give three modules all
        // tagged t1.
        List<MdModule> collection = new ArrayList<MdModule>( sourceList.size() );
        for ( ModuleFileConfig moduleFileConfig : sourceList ) {
            collection.add( toMdModule( moduleFileConfig,tenantId) );
        }

        return collection;
    }

    /**
     * 字符串转MdKind
     */
    default MdKind toMdKind(String code){
        return MdKind.fromCode(code);
    }

}
