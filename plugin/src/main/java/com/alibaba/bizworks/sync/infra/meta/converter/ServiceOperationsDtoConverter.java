/*
 * Declares the two-way mapping between MdDependencies and ServiceOperationsDTO. Every mapped
 * property has the same name on both sides, so no explicit mappings are needed.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdDependencies;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ServiceOperationsDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {MetadataExtInfoConverter.class})
public interface ServiceOperationsDtoConverter {

	ServiceOperationsDtoConverter INSTANCE = Mappers.getMapper(ServiceOperationsDtoConverter.class);

	ServiceOperationsDTO toDto(MdDependencies md);

	MdDependencies toMd(ServiceOperationsDTO dto);
}
