/*
 * Maps API operation inputs from MdInput to MethodInputDTO; only this direction is declared. The
 * list method is left to the MapStruct implementation, which calls the hand-written toDto for each
 * element. toDto copies the plain fields and the required flag, then derives the element type and
 * the DTO type from the input's type info through ElementTypeDtoUtil.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.util.ElementTypeDtoUtil;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ElementTypeDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodInputDTO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = MetadataExtInfoConverter.class
)
public interface ApiInputDtoConverter {
    ApiInputDtoConverter INSTANCE = Mappers.getMapper( ApiInputDtoConverter.class );

    List<MethodInputDTO> toDtoList(List<MdInput> list);

    default MethodInputDTO toDto(MdInput md) {
        if ( md == null ) {
            return null;
        }
        MethodInputDTO methodInputDTO = new MethodInputDTO();
        methodInputDTO.setName( md.getName() );
        methodInputDTO.setDescription( md.getDescription() );
        methodInputDTO.setDisplayName( md.getDisplayName() );
        methodInputDTO.setIsRequired( md.isRequired() );

        MdTypeInfo typeInfo = md.getTypeInfo();
        // States the precondition that every input carries type info. Java checks it only when the
        // JVM runs with assertions enabled.
        assert typeInfo!=null;

        // A fresh ElementTypeDTO is passed in with the type info, and whatever buildElementTypeDto
        // returns is stored as the element type.
        methodInputDTO.setElementType(
                ElementTypeDtoUtil.buildElementTypeDto(
                        new ElementTypeDTO(),
                        typeInfo
                )
        );

        // The return value is not used, so buildDtoType works on the DTO in place. It runs after
        // the element type has been set on the same DTO.
        ElementTypeDtoUtil.buildDtoType(methodInputDTO, typeInfo);
        return methodInputDTO;
    }
}
