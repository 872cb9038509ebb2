/*
 * Copies relationship metadata between MdRelationship and RelationshipDTO in both directions.
 * Scalar fields are copied directly; codeName and realName are swapped. Ext, related object, type
 * and multiplicity pass through the held sub-converters, which turn enums and objects into strings
 * or DTOs and back. The field-mapping list is copied into a new list whose elements are the same
 * objects, not passed through the element-level methods at the bottom. Each method returns null
 * for a null argument, so a null nested value stays null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.element.RelationshipFieldMapping;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipFieldMappingDTO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class RelationshipDtoConverterImpl implements RelationshipDtoConverter {
	
	/**
	 * Sub-converters are fetched once per instance and reused by every call. Their null handling
	 * decides how null nested values come out.
	 */
	private final ReferenceDtoConverter referenceDtoConverter = ReferenceDtoConverter.INSTANCE;
	/**
	 * Resolves to RelationshipTypeConverterImpl, whose conversions all come from the interface's
	 * default methods.
	 */
	private final RelationshipTypeConverter relationshipTypeConverter = Mappers.getMapper(RelationshipTypeConverter.class);
	private final MultiplicityConverter multiplicityConverter = Mappers.getMapper(MultiplicityConverter.class);
	private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;
	
	@Override
	public RelationshipDTO toDto(MdRelationship md) {
		if ( md == null ) {
			return null;
		}

		RelationshipDTO relationshipDTO = new RelationshipDTO();

		relationshipDTO.setRealName( md.getCodeName() );
		relationshipDTO.setName( md.getName() );
		relationshipDTO.setDisplayName( md.getDisplayName() );
		// Ext is stored on the DTO as a string produced by MetadataExtInfoConverter and is parsed
		// back by toMd.
		relationshipDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
		relationshipDTO.setKind( md.getKind() );
		relationshipDTO.setDescription( md.getDescription() );
		relationshipDTO.setUuid( md.getUuid() );
		relationshipDTO.setRelatedObject( referenceDtoConverter.toDto( md.getRelatedObject() ) );
		// Enums are carried as their code strings, and a null enum becomes a null string.
		relationshipDTO.setType( relationshipTypeConverter.toStr( md.getType() ) );
		relationshipDTO.setMultiplicity( multiplicityConverter.toStr( md.getMultiplicity() ) );
		// A new list is created, so adding to or removing from the DTO's list does not change the
		// source list. The RelationshipFieldMapping elements themselves are shared. A null list
		// leaves the DTO field unset.
		List<RelationshipFieldMapping> list = md.getFieldMappings();
		if (list != null) {
			relationshipDTO.setFieldMappings( new ArrayList<RelationshipFieldMapping>( list ) );
		}

		return relationshipDTO;
	}

	@Override
	public MdRelationship toMd(RelationshipDTO dto) {
		if ( dto == null ) {
			return null;
		}

		MdRelationship mdRelationship = new MdRelationship();

		// Reverse of toDto. Kind is not copied back, and owner and ownerMeta stay unset.
		mdRelationship.setCodeName( dto.getRealName() );
		mdRelationship.setName( dto.getName() );
		mdRelationship.setDisplayName( dto.getDisplayName() );
		mdRelationship.setDescription( dto.getDescription() );
		mdRelationship.setUuid( dto.getUuid() );
		mdRelationship.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
		mdRelationship.setRelatedObject( referenceDtoConverter.toMd( dto.getRelatedObject() ) );
		// A null code string gives a null type; other codes go through RelationshipType.fromCode.
		mdRelationship.setType( relationshipTypeConverter.toEnum( dto.getType() ) );
		mdRelationship.setMultiplicity( multiplicityConverter.toEnum( dto.getMultiplicity() ) );
		// As in toDto, only the list container is new and its elements are shared.
		List<RelationshipFieldMapping> list = dto.getFieldMappings();
		if ( list != null ) {
			mdRelationship.setFieldMappings( new ArrayList<RelationshipFieldMapping>( list ) );
		}

		return mdRelationship;
	}

	@Override
	public RelationshipFieldMapping toMd(RelationshipFieldMappingDTO dto) {
		if ( dto == null ) {
			return null;
		}

		RelationshipFieldMapping relationshipFieldMapping = new RelationshipFieldMapping();

		relationshipFieldMapping.setFieldName( dto.getFieldName() );
		relationshipFieldMapping.setRelatedFieldName( dto.getRelatedFieldName() );

		return relationshipFieldMapping;
	}

	@Override
	public RelationshipFieldMappingDTO toDto(RelationshipFieldMapping dto) {
		if ( dto == null ) {
			return null;
		}

		RelationshipFieldMappingDTO relationshipFieldMappingDTO = new RelationshipFieldMappingDTO();

		relationshipFieldMappingDTO.setFieldName( dto.getFieldName() );
		relationshipFieldMappingDTO.setRelatedFieldName( dto.getRelatedFieldName() );

		return relationshipFieldMappingDTO;
	}
}
