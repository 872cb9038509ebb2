/*
 * Implements the domain event mapping. Each direction returns null for null input and builds a new
 * target. It copies plain values such as names, description, namespace, uuid and commit id.
 * Module, origin, ext and the field list go through shared converter instances. The field list is
 * converted one element at a time by FieldDtoConverter, in helper methods that keep order and
 * size. platformReadOnly is a Boolean on the md side and a string on the DTO side.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;

import java.util.ArrayList;
import java.util.List;

public class DomainEventDtoConverterImpl implements DomainEventDtoConverter {

    /**
     * Only four converters are held here. Although the interface's uses list names more, field,
     * module, origin and ext are the only nested values this class converts.
     */
    private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public DomainEventDTO toDto(MdDomainEvent md) {
        if (md == null) {
            return null;
        }

        DomainEventDTO domainEventDTO = new DomainEventDTO();

        domainEventDTO.setRealName(md.getCodeName());
        domainEventDTO.setLabel(md.getPresentableText());
        domainEventDTO.setName(md.getName());
        domainEventDTO.setDisplayName(md.getDisplayName());
        domainEventDTO.setExt(metadataExtInfoConverter.toStr(md.getExt()));
        domainEventDTO.setOrigin(originTypeConverter.toStr(md.getOrigin()));
        // A null flag is skipped, leaving the DTO's value unset. Boolean true is stored as the
        // string "true".
        if (md.getPlatformReadOnly() != null) {
            domainEventDTO.setPlatformReadOnly(String.valueOf(md.getPlatformReadOnly()));
        }
        domainEventDTO.setDescription(md.getDescription());
        domainEventDTO.setNamespace(md.getNamespace());
        domainEventDTO.setUuid(md.getUuid());
        domainEventDTO.setCommitId(md.getCommitId());
        domainEventDTO.setModule(moduleDtoConverter.toDto(md.getModule()));
        domainEventDTO.setKind(md.getKind());
        domainEventDTO.setFields(mdFieldListToFieldDTOList(md.getFields()));

        return domainEventDTO;
    }

    @Override
    public MdDomainEvent toMd(DomainEventDTO dto) {
        if (dto == null) {
            return null;
        }

        MdDomainEvent mdDomainEvent = new MdDomainEvent();

        mdDomainEvent.setPresentableText(dto.getLabel());
        mdDomainEvent.setCodeName(dto.getRealName());
        mdDomainEvent.setName(dto.getName());
        mdDomainEvent.setDisplayName(dto.getDisplayName());
        mdDomainEvent.setDescription(dto.getDescription());
        mdDomainEvent.setNamespace(dto.getNamespace());
        mdDomainEvent.setUuid(dto.getUuid());
        mdDomainEvent.setFields(fieldDTOListToMdFieldList(dto.getFields()));
        mdDomainEvent.setCommitId(dto.getCommitId());
        mdDomainEvent.setModule(moduleDtoConverter.toMd(dto.getModule()));
        mdDomainEvent.setOrigin(originTypeConverter.toEnum(dto.getOrigin()));
        // parseBoolean gives true only for "true", ignoring case. Any other non-null text, such as
        // "yes", yields false.
        if (dto.getPlatformReadOnly() != null) {
            mdDomainEvent.setPlatformReadOnly(Boolean.parseBoolean(dto.getPlatformReadOnly()));
        }
        mdDomainEvent.setExt(metadataExtInfoConverter.toMd(dto.getExt()));

        return mdDomainEvent;
    }

    /**
     * A null list gives null and an empty list gives an empty list. Otherwise each MdField is
     * converted in turn, so two fields yield two FieldDTOs in the same order.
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
     * Reverse of the helper above, with identical null, size and order rules.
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
}
