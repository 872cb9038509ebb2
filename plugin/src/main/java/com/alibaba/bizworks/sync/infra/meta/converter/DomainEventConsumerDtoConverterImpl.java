/*
 * Implements the consumer mapping field by field. Each direction null-checks its input, builds a
 * fresh target and copies plain values directly. Nested values (module, ext, origin and the two
 * references) go to shared converter instances held in fields. Names cross over between the
 * models: codeName goes to realName and presentableText to label, and back again. The
 * platformReadOnly flag is a Boolean on the md side and travels as a string on the DTO side.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventConsumerDTO;

public class DomainEventConsumerDtoConverterImpl implements DomainEventConsumerDtoConverter {

    /**
     * Each converter is obtained once per object from its interface's INSTANCE constant and reused
     * on every call.
     */
    private final ReferenceDtoConverter referenceDtoConverter = ReferenceDtoConverter.INSTANCE;
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public DomainEventConsumerDTO toDto(MdDomainEventConsumer md) {
        if (md == null) {
            return null;
        }

        DomainEventConsumerDTO domainEventConsumerDTO = new DomainEventConsumerDTO();

        domainEventConsumerDTO.setRealName(md.getCodeName());
        domainEventConsumerDTO.setLabel(md.getPresentableText());
        domainEventConsumerDTO.setName(md.getName());
        domainEventConsumerDTO.setDisplayName(md.getDisplayName());
        domainEventConsumerDTO.setExt(metadataExtInfoConverter.toStr(md.getExt()));
        domainEventConsumerDTO.setOrigin(originTypeConverter.toStr(md.getOrigin()));
        // The flag is copied only when set, so a null flag leaves the DTO field unset. A set flag
        // becomes "true" or "false".
        if (md.getPlatformReadOnly() != null) {
            domainEventConsumerDTO.setPlatformReadOnly(String.valueOf(md.getPlatformReadOnly()));
        }
        domainEventConsumerDTO.setUuid(md.getUuid());
        domainEventConsumerDTO.setDescription(md.getDescription());
        domainEventConsumerDTO.setCommitId(md.getCommitId());
        domainEventConsumerDTO.setModule(moduleDtoConverter.toDto(md.getModule()));
        domainEventConsumerDTO.setDomainCode(md.getDomainCode());
        domainEventConsumerDTO.setDomainVersion(md.getDomainVersion());
        domainEventConsumerDTO.setNamespace(md.getNamespace());
        // Both references go through the same ReferenceDtoConverter, so structure-object and
        // domain-event references share one mapping.
        domainEventConsumerDTO.setStructureObjectRef(
            referenceDtoConverter.toDto(md.getStructureObjectRef()));
        domainEventConsumerDTO.setDomainEventRef(referenceDtoConverter.toDto(md.getDomainEventRef()));

        return domainEventConsumerDTO;
    }

    @Override
    public MdDomainEventConsumer toMd(DomainEventConsumerDTO dto) {
        if (dto == null) {
            return null;
        }

        // Only the values set below are filled in. Targets the interface ignores, such as fields
        // and methods, keep the new object's defaults.
        MdDomainEventConsumer mdDomainEventConsumer = new MdDomainEventConsumer();

        mdDomainEventConsumer.setPresentableText(dto.getLabel());
        mdDomainEventConsumer.setCodeName(dto.getRealName());
        mdDomainEventConsumer.setName(dto.getName());
        mdDomainEventConsumer.setDisplayName(dto.getDisplayName());
        mdDomainEventConsumer.setDescription(dto.getDescription());
        mdDomainEventConsumer.setNamespace(dto.getNamespace());
        mdDomainEventConsumer.setUuid(dto.getUuid());
        mdDomainEventConsumer.setCommitId(dto.getCommitId());
        mdDomainEventConsumer.setModule(moduleDtoConverter.toMd(dto.getModule()));
        mdDomainEventConsumer.setOrigin(originTypeConverter.toEnum(dto.getOrigin()));
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
        // true while "yes" or "1" give false. A null string skips the call and leaves the md flag
        // unset.
        if (dto.getPlatformReadOnly() != null) {
            mdDomainEventConsumer.setPlatformReadOnly(Boolean.parseBoolean(dto.getPlatformReadOnly()));
        }
        mdDomainEventConsumer.setExt(metadataExtInfoConverter.toMd(dto.getExt()));
        mdDomainEventConsumer.setDomainCode(dto.getDomainCode());
        mdDomainEventConsumer.setDomainVersion(dto.getDomainVersion());
        mdDomainEventConsumer.setStructureObjectRef(
            referenceDtoConverter.toMd(dto.getStructureObjectRef()));
        mdDomainEventConsumer.setDomainEventRef(referenceDtoConverter.toMd(dto.getDomainEventRef()));

        return mdDomainEventConsumer;
    }
}
