/*
 * Implements the domain object mapping, the widest of these converters. Beyond names, description,
 * namespace, uuid, commit id and version number, it carries fields, methods and relationships as
 * lists. Module, extends, object type, origin and ext go through dedicated converters. Each
 * direction returns null for null input and builds one new target. Every list passes through a
 * protected helper that converts it element by element with the matching element converter.
 * platformReadOnly and objectType are strings on the DTO side, with objectType converted by toStr
 * and toEnum.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainObjectDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MethodDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipDTO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class DomainObjectDtoConverterImpl implements DomainObjectDtoConverter {

    /**
     * Each element converter is shared by the list helpers for its type in both directions.
     */
    private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;
    private final MethodDtoConverter methodDtoConverter = MethodDtoConverter.INSTANCE;
    private final RelationshipDtoConverter relationshipDtoConverter = RelationshipDtoConverter.INSTANCE;
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    /**
     * This converter is obtained through Mappers.getMapper directly rather than through an
     * INSTANCE constant. It is created when this converter object is constructed.
     */
    private final DomainObjectTypeConverter domainObjectTypeConverter = Mappers.getMapper(
        DomainObjectTypeConverter.class);
    private final ExtendsConverter extendsConverter = ExtendsConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public DomainObjectDTO toDto(MdDomainObject md) {
        if (md == null) {
            return null;
        }

        DomainObjectDTO domainObjectDTO = new DomainObjectDTO();

        domainObjectDTO.setRealName(md.getCodeName());
        domainObjectDTO.setLabel(md.getPresentableText());
        domainObjectDTO.setName(md.getName());
        domainObjectDTO.setDisplayName(md.getDisplayName());
        domainObjectDTO.setExt(metadataExtInfoConverter.toStr(md.getExt()));
        domainObjectDTO.setOrigin(originTypeConverter.toStr(md.getOrigin()));
        // A null flag is skipped, so the DTO value stays unset. A set flag is written as "true" or
        // "false".
        if (md.getPlatformReadOnly() != null) {
            domainObjectDTO.setPlatformReadOnly(String.valueOf(md.getPlatformReadOnly()));
        }
        domainObjectDTO.setDescription(md.getDescription());
        domainObjectDTO.setNamespace(md.getNamespace());
        domainObjectDTO.setUuid(md.getUuid());
        domainObjectDTO.setFields(mdFieldListToFieldDTOList(md.getFields()));
        domainObjectDTO.setMethods(mdMethodListToMethodDTOList(md.getMethods()));
        domainObjectDTO.setCommitId(md.getCommitId());
        domainObjectDTO.setModule(moduleDtoConverter.toDto(md.getModule()));
        domainObjectDTO.setRelationships(mdRelationshipListToRelationshipDTOList(md.getRelationships()));
        domainObjectDTO.setRoot(md.getRoot());
        // objectType and extends each use their own converter: toStr and toDto here, toEnum and
        // toMd in the reverse direction.
        domainObjectDTO.setObjectType(domainObjectTypeConverter.toStr(md.getObjectType()));
        domainObjectDTO.setExtends(extendsConverter.toDto(md.getExtends()));
        domainObjectDTO.setKind(md.getKind());
        domainObjectDTO.setVersionNumber(md.getVersionNumber());

        return domainObjectDTO;
    }

    @Override
    public MdDomainObject toMd(DomainObjectDTO dto) {
        if (dto == null) {
            return null;
        }

        MdDomainObject mdDomainObject = new MdDomainObject();

        // Names cross back: label becomes presentableText and realName becomes codeName, undoing
        // the swap made by toDto.
        mdDomainObject.setPresentableText(dto.getLabel());
        mdDomainObject.setCodeName(dto.getRealName());
        mdDomainObject.setName(dto.getName());
        mdDomainObject.setDisplayName(dto.getDisplayName());
        mdDomainObject.setDescription(dto.getDescription());
        mdDomainObject.setNamespace(dto.getNamespace());
        mdDomainObject.setUuid(dto.getUuid());
        mdDomainObject.setFields(fieldDTOListToMdFieldList(dto.getFields()));
        mdDomainObject.setMethods(methodDTOListToMdMethodList(dto.getMethods()));
        mdDomainObject.setCommitId(dto.getCommitId());
        mdDomainObject.setModule(moduleDtoConverter.toMd(dto.getModule()));
        mdDomainObject.setOrigin(originTypeConverter.toEnum(dto.getOrigin()));
        // parseBoolean treats only "true", in any case, as true, so "True" gives true and "y"
        // gives false. A null string skips the set.
        if (dto.getPlatformReadOnly() != null) {
            mdDomainObject.setPlatformReadOnly(Boolean.parseBoolean(dto.getPlatformReadOnly()));
        }
        mdDomainObject.setExt(metadataExtInfoConverter.toMd(dto.getExt()));
        mdDomainObject.setRelationships(relationshipDTOListToMdRelationshipList(dto.getRelationships()));
        mdDomainObject.setRoot(dto.getRoot());
        mdDomainObject.setExtends(extendsConverter.toMd(dto.getExtends()));
        mdDomainObject.setObjectType(domainObjectTypeConverter.toEnum(dto.getObjectType()));
        mdDomainObject.setVersionNumber(dto.getVersionNumber());

        return mdDomainObject;
    }

    /**
     * Null gives null and an empty list gives an empty list. Otherwise the output keeps input
     * order and size: fields a, b, c become three FieldDTOs a, b, c.
     */
    protected List<FieldDTO> mdFieldListToFieldDTOList(List<MdField> list) {
        if (list == null) {
            return null;
        }

        List<FieldDTO> list1 = new ArrayList<>(list.size());
        for (MdField mdField : list) {
            list1.add(fieldDtoConverter.toDto(mdField));
        }

        return list1;
    }

    /**
     * Same pattern for methods: each MdMethod passes through MethodDtoConverter.toDto and lands at
     * the same position.
     */
    protected List<MethodDTO> mdMethodListToMethodDTOList(List<MdMethod> list) {
        if (list == null) {
            return null;
        }

        List<MethodDTO> list1 = new ArrayList<>(list.size());
        for (MdMethod mdMethod : list) {
            list1.add(methodDtoConverter.toDto(mdMethod));
        }

        return list1;
    }

    /**
     * Same pattern for relationships, using RelationshipDtoConverter.toDto.
     */
    protected List<RelationshipDTO> mdRelationshipListToRelationshipDTOList(List<MdRelationship> list) {
        if (list == null) {
            return null;
        }

        List<RelationshipDTO> list1 = new ArrayList<>(list.size());
        for (MdRelationship mdRelationship : list) {
            list1.add(relationshipDtoConverter.toDto(mdRelationship));
        }

        return list1;
    }

    /**
     * Reverse direction for fields; null stays null and order is kept.
     */
    protected List<MdField> fieldDTOListToMdFieldList(List<FieldDTO> list) {
        if (list == null) {
            return null;
        }

        List<MdField> list1 = new ArrayList<>(list.size());
        for (FieldDTO fieldDTO : list) {
            list1.add(fieldDtoConverter.toMd(fieldDTO));
        }

        return list1;
    }

    /**
     * Reverse direction for methods through MethodDtoConverter.toMd, with the same null and order
     * rules.
     */
    protected List<MdMethod> methodDTOListToMdMethodList(List<MethodDTO> list) {
        if (list == null) {
            return null;
        }

        List<MdMethod> list1 = new ArrayList<>(list.size());
        for (MethodDTO methodDTO : list) {
            list1.add(methodDtoConverter.toMd(methodDTO));
        }

        return list1;
    }

    /**
     * Reverse direction for relationships through RelationshipDtoConverter.toMd. Like every helper
     * here, it allocates its list at the input size, so the list never resizes while being filled.
     */
    protected List<MdRelationship> relationshipDTOListToMdRelationshipList(List<RelationshipDTO> list) {
        if (list == null) {
            return null;
        }

        List<MdRelationship> list1 = new ArrayList<>(list.size());
        for (RelationshipDTO relationshipDTO : list) {
            list1.add(relationshipDtoConverter.toMd(relationshipDTO));
        }

        return list1;
    }
}
