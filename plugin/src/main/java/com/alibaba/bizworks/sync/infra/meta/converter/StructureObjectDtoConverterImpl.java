/*
 * Converts a structure object and its nested fields and relationships between MdStructureObject
 * and StructureObjectDTO. Each direction copies scalar properties directly. Origin, ext, module
 * and code information go through the held sub-converters. The field and relationship lists are
 * converted element by element by the protected list helpers, which delegate to FieldDtoConverter
 * and RelationshipDtoConverter. platformReadOnly is carried as a Boolean on the metadata side and
 * as a string on the DTO side. Null arguments yield null at every level.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO;

import java.util.ArrayList;
import java.util.List;

public class StructureObjectDtoConverterImpl implements StructureObjectDtoConverter {

	/**
	 * Shared converter instances, each obtained once through its INSTANCE constant and reused for
	 * every element in the list helpers.
	 */
	private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;
	private final RelationshipDtoConverter relationshipDtoConverter = RelationshipDtoConverter.INSTANCE;
	private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
	private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
	private final CodeInformationConverter codeInformationConverter = CodeInformationConverter.INSTANCE;
	private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;
	
	@Override
	public StructureObjectDTO toDto(MdStructureObject md) {
		if (md == null) {
			return null;
		}

		StructureObjectDTO structureObjectDTO = new StructureObjectDTO();

		structureObjectDTO.setLabel(md.getPresentableText());
		structureObjectDTO.setRealName(md.getCodeName());
		// Source is derived from origin, not from any source value on the metadata, so both DTO
		// properties hold the same string.
		structureObjectDTO.setSource(originTypeConverter.toStr(md.getOrigin()));
		structureObjectDTO.setName(md.getName());
		structureObjectDTO.setDisplayName(md.getDisplayName());
		structureObjectDTO.setExt(metadataExtInfoConverter.toStr(md.getExt()));
		structureObjectDTO.setOrigin(originTypeConverter.toStr(md.getOrigin()));
		// A null flag leaves the DTO value unset; true becomes "true" and false becomes "false".
		if ( md.getPlatformReadOnly() != null ) {
			structureObjectDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
		}
		structureObjectDTO.setDescription(md.getDescription());
		structureObjectDTO.setNamespace(md.getNamespace());
		structureObjectDTO.setUuid(md.getUuid());
		// A null list stays null; otherwise each element is converted in order.
		structureObjectDTO.setFields(mdFieldListToFieldDTOList(md.getFields()));
		structureObjectDTO.setCommitId(md.getCommitId());
		structureObjectDTO.setModule(moduleDtoConverter.toDto(md.getModule()));
		structureObjectDTO.setRelationships(mdRelationshipListToRelationshipDTOList(md.getRelationships()));
		structureObjectDTO.setKind(md.getKind());
		structureObjectDTO.setSimpleName(md.getSimpleName());
		structureObjectDTO.setGenericsText(md.getGenericsText());
		structureObjectDTO.setAdditionalInformation(md.getAdditionalInformation());
		structureObjectDTO.setPkg(md.getPkg());
		// Code information travels as a string built by CodeInformationConverter and is parsed
		// back in toMd.
		structureObjectDTO.setCodeInformation(codeInformationConverter.toStr(md.getCodeInformation()));

		return structureObjectDTO;
	}
	
	@Override
	public MdStructureObject toMd(StructureObjectDTO dto) {
		if (dto == null) {
			return null;
		}

		MdStructureObject mdStructureObject = new MdStructureObject();

		// Methods, codeSpec, the lookup maps and owner are not set here, so the returned object
		// only holds the properties below.
		mdStructureObject.setPresentableText(dto.getLabel());
		mdStructureObject.setCodeName(dto.getRealName());
		mdStructureObject.setName(dto.getName());
		mdStructureObject.setDisplayName(dto.getDisplayName());
		mdStructureObject.setDescription(dto.getDescription());
		mdStructureObject.setNamespace(dto.getNamespace());
		mdStructureObject.setUuid(dto.getUuid());
		mdStructureObject.setFields(fieldDTOListToMdFieldList(dto.getFields()));
		mdStructureObject.setCommitId(dto.getCommitId());
		mdStructureObject.setModule(moduleDtoConverter.toMd(dto.getModule()));
		mdStructureObject.setOrigin(originTypeConverter.toEnum(dto.getOrigin()));
		// Boolean.parseBoolean gives true only for "true" in any letter case. For example, "TRUE"
		// gives true, while "yes" or "1" gives false. A null string leaves the flag unset.
		if ( dto.getPlatformReadOnly() != null ) {
			mdStructureObject.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
		}
		mdStructureObject.setExt(metadataExtInfoConverter.toMd(dto.getExt()));
		mdStructureObject.setCodeInformation(codeInformationConverter.toMd(dto.getCodeInformation()));
		mdStructureObject.setSimpleName(dto.getSimpleName());
		mdStructureObject.setGenericsText(dto.getGenericsText());
		mdStructureObject.setAdditionalInformation(dto.getAdditionalInformation());
		mdStructureObject.setPkg(dto.getPkg());
		// Each relationship is rebuilt through RelationshipDtoConverter.toMd, so the
		// relationships' own owner links are also left unset.
		mdStructureObject.setRelationships(relationshipDTOListToMdRelationshipList(dto.getRelationships()));
		// Source comes from the DTO's source. Because toDto fills that from origin, a metadata
		// object with origin A and source B comes back with A in both after a round trip.
		mdStructureObject.setSource(originTypeConverter.toEnum(dto.getSource()));
		
		return mdStructureObject;
	}

	/**
	 * Keeps size and order: an empty input gives an empty list, and each position holds the
	 * converted element. The capacity is presized to the input length.
	 */
	protected List<FieldDTO> mdFieldListToFieldDTOList(List<MdField> list) {
		if ( list == null ) {
			return null;
		}

		List<FieldDTO> list1 = new ArrayList<FieldDTO>( list.size() );
		for ( MdField mdField : list ) {
			list1.add( fieldDtoConverter.toDto( mdField ) );
		}

		return list1;
	}

	/**
	 * Same shape as the field helper. Each element goes through RelationshipDtoConverter.toDto,
	 * which returns null for a null element.
	 */
	protected List<RelationshipDTO> mdRelationshipListToRelationshipDTOList(List<MdRelationship> list) {
		if ( list == null ) {
			return null;
		}

		List<RelationshipDTO> list1 = new ArrayList<RelationshipDTO>( list.size() );
		for ( MdRelationship mdRelationship : list ) {
			list1.add( relationshipDtoConverter.toDto( mdRelationship ) );
		}

		return list1;
	}

	/**
	 * Reverse field helper. A null list gives null, and elements are converted one by one in
	 * order.
	 */
	protected List<MdField> fieldDTOListToMdFieldList(List<FieldDTO> list) {
		if ( list == null ) {
			return null;
		}

		List<MdField> list1 = new ArrayList<MdField>( list.size() );
		for ( FieldDTO fieldDTO : list ) {
			list1.add( fieldDtoConverter.toMd( fieldDTO ) );
		}

		return list1;
	}

	/**
	 * Reverse relationship helper. Each rebuilt relationship gets its codeName from the DTO's
	 * realName.
	 */
	protected List<MdRelationship> relationshipDTOListToMdRelationshipList(List<RelationshipDTO> list) {
		if ( list == null ) {
			return null;
		}

		List<MdRelationship> list1 = new ArrayList<MdRelationship>( list.size() );
		for ( RelationshipDTO relationshipDTO : list ) {
			list1.add( relationshipDtoConverter.toMd( relationshipDTO ) );
		}

		return list1;
	}
}
