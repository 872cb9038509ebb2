/*
 * Implements InputDtoConverter by copying each property by hand, turning codeName into realName on
 * the way out and back again on the way in. Type info goes through TypeInfoDtoConverter and ext
 * goes through MetadataExtInfoConverter, so one call also converts the nested values.
 * MethodDtoConverterImpl reaches this class through InputDtoConverter.INSTANCE for each element of
 * a method's inputs.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InputDTO;

public class InputDtoConverterImpl implements InputDtoConverter {

    private final TypeInfoDtoConverter typeInfoDtoConverter = TypeInfoDtoConverter.INSTANCE;

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public InputDTO toDto(MdInput md) {
        if (md == null) {
            return null;
        }

        InputDTO inputDTO = new InputDTO();

        // The rename happens here: the metadata's codeName fills the DTO's realName.
        inputDTO.setRealName(md.getCodeName());
        inputDTO.setName(md.getName());
        inputDTO.setDisplayName(md.getDisplayName());
        inputDTO.setExt(metadataExtInfoConverter.toStr(md.getExt()));
        inputDTO.setDescription(md.getDescription());
        inputDTO.setUuid(md.getUuid());
        inputDTO.setTypeInfo(typeInfoDtoConverter.toDto(md.getTypeInfo()));
        inputDTO.setRequired(md.isRequired());
        inputDTO.setKind(md.getKind());

        return inputDTO;
    }

    @Override
    public MdInput toMd(InputDTO inputDTO) {
        if (inputDTO == null) {
            return null;
        }

        MdInput mdInput = new MdInput();

        // realName maps back to codeName, the reverse of toDto.
        mdInput.setCodeName(inputDTO.getRealName());
        mdInput.setName(inputDTO.getName());
        mdInput.setDisplayName(inputDTO.getDisplayName());
        mdInput.setDescription(inputDTO.getDescription());
        mdInput.setUuid(inputDTO.getUuid());
        mdInput.setExt(metadataExtInfoConverter.toMd(inputDTO.getExt()));
        mdInput.setTypeInfo(typeInfoDtoConverter.toMd(inputDTO.getTypeInfo()));
        // owner and ownerMeta are not set here, which matches the ignore rules on the interface.
        mdInput.setRequired(inputDTO.isRequired());

        return mdInput;
    }
}
