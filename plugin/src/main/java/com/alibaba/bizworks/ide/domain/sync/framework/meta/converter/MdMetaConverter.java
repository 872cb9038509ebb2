/*
 * Declares a MapStruct mapper that converts between structure objects and domain objects in both
 * directions while leaving relationship data out; callers use the shared INSTANCE, which
 * Mappers.getMapper resolves to the implementing class.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MdMetaConverter {

    MdMetaConverter INSTANCE = Mappers.getMapper(MdMetaConverter.class);

    @Mappings({
        // Targets marked ignore keep whatever the new MdDomainObject starts with, and objectType
        // is forced to VALUE_OBJECT instead of being copied.
        @Mapping(target = "versionNumber", ignore = true),
        @Mapping(target = "root", ignore = true),
        @Mapping(target = "objectType", expression = "java(com.alibaba.bizworks.ads.meta.lang.DomainObjectType.VALUE_OBJECT)"),
        @Mapping(target = "extends", ignore = true),
        @Mapping(target = "relationships", ignore = true),

    })
    MdDomainObject toDomainObjectWithoutRel(MdStructureObject mdStructureObject);


    @Mappings({
        @Mapping(target = "source", ignore = true),
        @Mapping(target = "relationships", ignore = true)
    })
    MdStructureObject toStructureObjectWithoutRel(MdDomainObject mdDomainObject);


}
