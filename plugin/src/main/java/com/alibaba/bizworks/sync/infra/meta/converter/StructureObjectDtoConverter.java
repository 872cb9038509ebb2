/*
 * Declares the two-way mapping between MdStructureObject and StructureObjectDTO. Fields,
 * relationships, module, origin, code information and ext go through the converters in uses. The
 * explicit mappings rename presentableText to label and codeName to realName, and also feed the
 * DTO's source from origin.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {FieldDtoConverter.class, MethodDtoConverter.class, RelationshipDtoConverter.class,
		ModuleDtoConverter.class, OriginTypeConverter.class, CodeInformationConverter.class,
		MetadataExtInfoConverter.class})
public interface StructureObjectDtoConverter {

	StructureObjectDtoConverter INSTANCE = Mappers.getMapper(StructureObjectDtoConverter.class);

	// Origin fills both source, through this mapping, and origin, by matching name.
	@Mapping(target = "label", source = "presentableText")
	@Mapping(source = "codeName", target = "realName")
	@Mapping(source = "origin", target = "source")
	StructureObjectDTO toDto(MdStructureObject md);

	// Methods, codeSpec, the field, method and relationship maps, and owner are not rebuilt from
	// the DTO and stay unset on the returned object.
	@Mapping(target = "presentableText", source = "label")
	@Mapping(target = "owner", ignore = true)
	@Mapping(source = "realName", target = "codeName")
	@Mapping(target = "methods", ignore = true)
	@Mapping(target = "codeSpec", ignore = true)
	@Mapping(target = "fieldMap", ignore = true)
	@Mapping(target = "methodMap", ignore = true)
	@Mapping(target = "relationshipMap", ignore = true)
	MdStructureObject toMd(StructureObjectDTO dto);
}
