/*
 * Converts a model mapping between MdModelMapping and ModelMappingDTO in both directions. Scalar
 * values are copied directly, and three values change shape on the way: origin travels as the enum
 * constant's name, platformReadOnly as the text of a Boolean, and ext as JSON through
 * MetadataExtInfoConverter. The protected helpers rebuild the references and the field-mapping
 * lists and turn null into null. The module goes through ModuleDtoConverter, and both field and
 * reverse mappings use the same FieldMappingDtoConverter.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.element.MdMapping;
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping;
import com.alibaba.bizworks.ads.meta.lang.file.OriginType;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldMappingDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModelMappingDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ReferenceDTO;

import java.util.ArrayList;
import java.util.List;

public class ModelMappingDtoConverterImpl implements ModelMappingDtoConverter {

    /**
     * Converts each entry of the field and reverse mapping lists. Its toDto and toMd return null
     * for null, so null entries survive as null.
     */
    private final FieldMappingDtoConverter fieldMappingDtoConverter = FieldMappingDtoConverter.INSTANCE;

    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public ModelMappingDTO toDto(MdModelMapping mdMapping) {
        if (mdMapping == null) {
            return null;
        }

        ModelMappingDTO modelMappingDTO = new ModelMappingDTO();

        modelMappingDTO.setName(mdMapping.getName());
        modelMappingDTO.setDisplayName(mdMapping.getDisplayName());
        modelMappingDTO.setExt(metadataExtInfoConverter.toStr(mdMapping.getExt()));

        // A null origin leaves the DTO's origin unset. Otherwise the DTO stores the constant's
        // name, so a constant X becomes the string "X", which toMd restores with Enum.valueOf.
        if (mdMapping.getOrigin() != null) {
            modelMappingDTO.setOrigin(mdMapping.getOrigin().name());
        }

        // Only a non-null flag is copied, as "true" or "false". A null flag leaves the DTO's value
        // null instead of the string "null".
        if (mdMapping.getPlatformReadOnly() != null) {
            modelMappingDTO.setPlatformReadOnly(String.valueOf(mdMapping.getPlatformReadOnly()));
        }
        modelMappingDTO.setDescription(mdMapping.getDescription());
        modelMappingDTO.setNamespace(mdMapping.getNamespace());
        modelMappingDTO.setUuid(mdMapping.getUuid());
        modelMappingDTO.setCommitId(mdMapping.getCommitId());
        modelMappingDTO.setModule(moduleDtoConverter.toDto(mdMapping.getModule()));
        modelMappingDTO.setSource(mdReferenceToReferenceDTO(mdMapping.getSource()));
        modelMappingDTO.setTarget(mdReferenceToReferenceDTO(mdMapping.getTarget()));
        modelMappingDTO.setSourceType(mdMapping.getSourceType());
        modelMappingDTO.setTargetType(mdMapping.getTargetType());
        modelMappingDTO.setFieldMappings(mdMappingListToFieldMappingDTOList(mdMapping.getFieldMappings()));
        modelMappingDTO.setReverseMappings(mdMappingListToFieldMappingDTOList(mdMapping.getReverseMappings()));
        modelMappingDTO.setKind(mdMapping.getKind());
        return modelMappingDTO;
    }

    @Override
    public MdModelMapping toMd(ModelMappingDTO mappingDTO) {
        if (mappingDTO == null) {
            return null;
        }

        MdModelMapping mdModelMapping = new MdModelMapping();

        mdModelMapping.setName(mappingDTO.getName());
        mdModelMapping.setDisplayName(mappingDTO.getDisplayName());
        mdModelMapping.setDescription(mappingDTO.getDescription());
        mdModelMapping.setNamespace(mappingDTO.getNamespace());
        mdModelMapping.setUuid(mappingDTO.getUuid());
        mdModelMapping.setCommitId(mappingDTO.getCommitId());
        mdModelMapping.setModule(moduleDtoConverter.toMd(mappingDTO.getModule()));

        // The string must be the exact name of an OriginType constant; Enum.valueOf throws
        // IllegalArgumentException for any other text, including a case mismatch.
        if (mappingDTO.getOrigin() != null) {
            mdModelMapping.setOrigin(Enum.valueOf(OriginType.class, mappingDTO.getOrigin()));
        }

        // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" becomes
        // true, while "yes" or "1" becomes false without an error.
        if (mappingDTO.getPlatformReadOnly() != null) {
            mdModelMapping.setPlatformReadOnly(Boolean.parseBoolean(mappingDTO.getPlatformReadOnly()));
        }

        mdModelMapping.setExt(metadataExtInfoConverter.toMd(mappingDTO.getExt()));
        mdModelMapping.setSource(referenceDTOToMdReference(mappingDTO.getSource()));
        mdModelMapping.setTarget(referenceDTOToMdReference(mappingDTO.getTarget()));
        mdModelMapping.setSourceType(mappingDTO.getSourceType());
        mdModelMapping.setTargetType(mappingDTO.getTargetType());
        mdModelMapping.setFieldMappings(fieldMappingDTOListToMdMappingList(mappingDTO.getFieldMappings()));
        mdModelMapping.setReverseMappings(fieldMappingDTOListToMdMappingList(mappingDTO.getReverseMappings()));

        return mdModelMapping;
    }

    /**
     * Copies only name, displayName and namespace, and a null reference stays null.
     * referenceDTOToMdReference copies the same three fields back.
     */
    protected ReferenceDTO mdReferenceToReferenceDTO(MdReference mdReference) {
        if (mdReference == null) {
            return null;
        }

        ReferenceDTO referenceDTO = new ReferenceDTO();

        referenceDTO.setName(mdReference.getName());
        referenceDTO.setDisplayName(mdReference.getDisplayName());
        referenceDTO.setNamespace(mdReference.getNamespace());

        return referenceDTO;
    }

    /**
     * Keeps order and size, converting each element with FieldMappingDtoConverter.toDto. A null
     * list stays null and an empty list gives an empty list; for example, [m1, null] becomes
     * [dto(m1), null].
     */
    protected List<FieldMappingDTO> mdMappingListToFieldMappingDTOList(List<MdMapping> list) {
        if (list == null) {
            return null;
        }

        List<FieldMappingDTO> list1 = new ArrayList<FieldMappingDTO>(list.size());
        for (MdMapping mdMapping : list) {
            list1.add(fieldMappingDtoConverter.toDto(mdMapping));
        }

        return list1;
    }

    /**
     * Inverse of mdReferenceToReferenceDTO over the same three fields.
     */
    protected MdReference referenceDTOToMdReference(ReferenceDTO referenceDTO) {
        if (referenceDTO == null) {
            return null;
        }

        MdReference mdReference = new MdReference();

        mdReference.setName(referenceDTO.getName());
        mdReference.setDisplayName(referenceDTO.getDisplayName());
        mdReference.setNamespace(referenceDTO.getNamespace());

        return mdReference;
    }

    /**
     * Mirrors mdMappingListToFieldMappingDTOList with the same order, size and null handling, but
     * calls toMd on each element.
     */
    protected List<MdMapping> fieldMappingDTOListToMdMappingList(List<FieldMappingDTO> list) {
        if (list == null) {
            return null;
        }

        List<MdMapping> list1 = new ArrayList<MdMapping>(list.size());
        for (FieldMappingDTO fieldMappingDTO : list) {
            list1.add(fieldMappingDtoConverter.toMd(fieldMappingDTO));
        }

        return list1;
    }
}
