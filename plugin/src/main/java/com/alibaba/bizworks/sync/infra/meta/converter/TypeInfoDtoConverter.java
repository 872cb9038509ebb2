/*
 * Maps type descriptions between MdTypeInfo and TypeInfoDTO, and builds a primitive MdTypeInfo
 * directly from a type string.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataType;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.TypeInfoDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {ReferenceDtoConverter.class, MdTypeStringConverter.class, CodeInformationConverter.class})
public interface TypeInfoDtoConverter {

	TypeInfoDtoConverter INSTANCE = Mappers.getMapper(TypeInfoDtoConverter.class);
	
	// presentableText is copied into both customObjectName and label, so the two hold the same
	// text.
	@Mapping(target = "customObjectName", source = "presentableText")
	@Mapping(target = "label", source = "presentableText")
	TypeInfoDTO toDto(MdTypeInfo md);

	// Prefers label and falls back to customObjectName. For example, a null label with
	// customObjectName "Order" gives presentableText "Order".
	@Mapping(target = "presentableText", expression = "java(dto.getLabel() != null ? dto.getLabel() : dto.getCustomObjectName())")
	MdTypeInfo toMd(TypeInfoDTO dto);
	
	// Sets the type from DataType.mdType and marks the result primitive. All other properties keep
	// their defaults.
	default MdTypeInfo toMd(String type) {
		MdTypeInfo mdType = new MdTypeInfo();
		mdType.setType(DataType.mdType(type));
		mdType.setPrimitive(true);
		return mdType;
	}
}
