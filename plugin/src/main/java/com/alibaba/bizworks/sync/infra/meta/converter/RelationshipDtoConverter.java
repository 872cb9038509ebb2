/*
 * Declares the mapping between MdRelationship and RelationshipDTO, and between their field-mapping
 * elements, both ways. Reference, type, multiplicity and ext values are converted by the
 * converters listed in uses. The shared instance below is what other converters call.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.element.RelationshipFieldMapping;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipFieldMappingDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {ReferenceDtoConverter.class, RelationshipTypeConverter.class, MultiplicityConverter.class,
		MetadataExtInfoConverter.class})
public interface RelationshipDtoConverter {

	// Mappers.getMapper loads the class named after this interface plus the Impl suffix, so this
	// resolves to RelationshipDtoConverterImpl.
	RelationshipDtoConverter INSTANCE = Mappers.getMapper(RelationshipDtoConverter.class);
	
	// The DTO carries the code name under realName.
	@Mapping(target = "realName", source = "codeName")
	RelationshipDTO toDto(MdRelationship md);

	// The owner links are not part of the DTO, so a rebuilt MdRelationship leaves owner and
	// ownerMeta unset.
	@Mapping(target = "owner", ignore = true)
	@Mapping(target = "ownerMeta", ignore = true)
	@Mapping(target = "codeName", source = "realName")
	MdRelationship toMd(RelationshipDTO dto);

	RelationshipFieldMapping toMd(RelationshipFieldMappingDTO dto);

	RelationshipFieldMappingDTO toDto(RelationshipFieldMapping md);

}
