/*
 * Copies a field mapping between its metadata form (MdMapping) and its transfer form
 * (FieldMappingDTO), in both directions and field by field. Ext info is the one value that changes
 * shape: toDto turns it into a JSON string through the shared MetadataExtInfoConverter, and toMd
 * parses it back. ModelMappingDtoConverterImpl calls both methods once for each element of its
 * field and reverse mapping lists.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdMapping;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldMappingDTO;

public class FieldMappingDtoConverterImpl implements FieldMappingDtoConverter {

    /**
     * Obtained once through Mappers.getMapper and reused. The converter's shown methods keep no
     * state between calls.
     */
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public FieldMappingDTO toDto(MdMapping fieldMapping) {
        // Null in gives null out, so the list helpers that call this method keep null elements as
        // null entries.
        if (fieldMapping == null) {
            return null;
        }

        FieldMappingDTO fieldMappingDTO = new FieldMappingDTO();

        fieldMappingDTO.setName(fieldMapping.getName());
        fieldMappingDTO.setDisplayName(fieldMapping.getDisplayName());
        // A null ext becomes a null string; any other ext becomes its toJson output.
        fieldMappingDTO.setExt(metadataExtInfoConverter.toStr(fieldMapping.getExt()));
        fieldMappingDTO.setKind(fieldMapping.getKind());
        fieldMappingDTO.setUuid(fieldMapping.getUuid());
        fieldMappingDTO.setSource(fieldMapping.getSource());
        fieldMappingDTO.setTarget(fieldMapping.getTarget());
        fieldMappingDTO.setExpression(fieldMapping.getExpression());
        fieldMappingDTO.setExtended(fieldMapping.getExtended());

        return fieldMappingDTO;
    }

    @Override
    public MdMapping toMd(FieldMappingDTO fieldMappingDTO) {
        if (fieldMappingDTO == null) {
            return null;
        }

        MdMapping mdMapping = new MdMapping();

        mdMapping.setName(fieldMappingDTO.getName());
        mdMapping.setDisplayName(fieldMappingDTO.getDisplayName());
        mdMapping.setUuid(fieldMappingDTO.getUuid());
        mdMapping.setExt(metadataExtInfoConverter.toMd(fieldMappingDTO.getExt()));
        mdMapping.setSource(fieldMappingDTO.getSource());
        mdMapping.setTarget(fieldMappingDTO.getTarget());
        mdMapping.setExpression(fieldMappingDTO.getExpression());
        mdMapping.setExtended(fieldMappingDTO.getExtended());

        return mdMapping;
    }
}
