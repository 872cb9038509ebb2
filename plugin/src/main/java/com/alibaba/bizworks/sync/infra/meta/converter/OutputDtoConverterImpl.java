/*
 * Converts one output element both ways. Type info goes through TypeInfoDtoConverter and ext
 * through MetadataExtInfoConverter, and each method returns null for null input. toDto also copies
 * kind; toMd does not set kind, owner or ownerMeta.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OutputDTO;

public class OutputDtoConverterImpl implements OutputDtoConverter {

    /**
     * Shared instances of the nested converters, reused across calls.
     */
    private final TypeInfoDtoConverter typeInfoDtoConverter = TypeInfoDtoConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public OutputDTO toDto(MdOutput md) {
        if ( md == null ) {
            return null;
        }

        OutputDTO outputDTO = new OutputDTO();

        outputDTO.setRealName( md.getCodeName() );
        outputDTO.setDisplayName( md.getDisplayName() );
        outputDTO.setExt( metadataExtInfoConverter.toStr(md.getExt()) );
        outputDTO.setName( md.getName() );
        outputDTO.setDescription( md.getDescription() );
        outputDTO.setUuid( md.getUuid() );
        // Type info is converted by its own converter, so nested type details follow that
        // converter's rules.
        outputDTO.setTypeInfo( typeInfoDtoConverter.toDto( md.getTypeInfo() ) );
        outputDTO.setKind( md.getKind() );

        return outputDTO;
    }

    @Override
    public MdOutput toMd(OutputDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdOutput mdOutput = new MdOutput();

        // realName in the DTO goes back to codeName, mirroring toDto.
        mdOutput.setCodeName( dto.getRealName() );
        mdOutput.setName( dto.getName() );
        mdOutput.setDisplayName( dto.getDisplayName() );
        mdOutput.setDescription( dto.getDescription() );
        mdOutput.setUuid( dto.getUuid() );
        mdOutput.setExt( metadataExtInfoConverter.toMd(dto.getExt()) );
        // Type info is restored through the same converter that produced it in toDto.
        mdOutput.setTypeInfo( typeInfoDtoConverter.toMd( dto.getTypeInfo() ) );

        return mdOutput;
    }
}
