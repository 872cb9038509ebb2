/*
 * Declares the MapStruct conversion between MdServiceOperation and DependenciesDTO, renaming
 * serviceOperations to applicationServiceOperations in both directions; elements and ext go
 * through the listed converters.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdServiceOperation;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DependenciesDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {ServiceOperationsDtoConverter.class, MetadataExtInfoConverter.class,})
public interface DependenciesDtoConverter {

    @Mapping(target = "applicationServiceOperations", source = "serviceOperations")
    DependenciesDTO toDto(MdServiceOperation md);

    @Mapping(target = "serviceOperations", source = "applicationServiceOperations")
    MdServiceOperation toMd(DependenciesDTO dto);

    DependenciesDtoConverter INSTANCE = Mappers.getMapper(DependenciesDtoConverter.class);

}
