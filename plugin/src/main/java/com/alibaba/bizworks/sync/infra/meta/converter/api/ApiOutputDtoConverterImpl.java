/*
 * Implements the DTO-to-model direction of ApiOutputDtoConverter. It copies name, display name and
 * description, and converts ext through the shared MetadataExtInfoConverter. toDto and the list
 * overloads come from the interface defaults, and typeInfo is left unset as the mapping requires.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ParamDTO;

public class ApiOutputDtoConverterImpl implements ApiOutputDtoConverter {

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public MdOutput toMd(ParamDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdOutput mdOutput = new MdOutput();

        mdOutput.setName( dto.getName() );
        mdOutput.setDisplayName( dto.getDisplayName() );
        mdOutput.setDescription( dto.getDescription() );
        mdOutput.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );

        return mdOutput;
    }

}
