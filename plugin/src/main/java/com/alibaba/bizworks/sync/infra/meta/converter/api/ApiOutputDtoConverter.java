/*
 * Converts an operation's output between MdOutput and ParamDTO, and adapts between the single
 * output in the model and the list form used by DTOs. Towards the DTO, hand-written default
 * methods copy the names and derive the element type from the output's type info. Towards the
 * model, toMd(ParamDTO) is left to MapStruct and skips type info and owner fields. The list
 * overloads wrap or unwrap the one output.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.util.ElementTypeDtoUtil;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ElementTypeDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ParamDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = MetadataExtInfoConverter.class
)
public interface ApiOutputDtoConverter {
    ApiOutputDtoConverter INSTANCE = Mappers.getMapper( ApiOutputDtoConverter.class );

    @Mappings({
        // typeInfo is among the ignored targets, so an MdOutput built from a ParamDTO gets no type
        // info from this mapper.
        @Mapping(target = "ownerMeta", ignore = true),
        @Mapping(target = "typeInfo", ignore = true),
        @Mapping(target = "uuid", ignore = true),
        @Mapping(target = "owner", ignore = true),
        @Mapping(target = "codeName", ignore = true)
    })
    MdOutput toMd(ParamDTO dto);

    /**
     * A null output gives an empty list, not null. Otherwise the result always holds exactly one
     * element, the ParamDTO from toDto, and the list is sized 1 to match.
     */
    default List<ParamDTO> toDtoList(MdOutput md) {
        if(md == null) {
            return Collections.emptyList();
        }
        ArrayList<ParamDTO> result = new ArrayList<>(1);
        result.add(toDto(md));
        return result;
    }

    /**
     * Only the first DTO is used. For example, a list of two params returns the MdOutput built
     * from the first and ignores the second. A null or empty list gives null.
     */
    default MdOutput toMd(List<ParamDTO> dtos) {
        if(null == dtos || dtos.size()==0) {
            return null;
        }
        return toMd(dtos.get(0));
    }

    default ParamDTO toDto(MdOutput md) {
        if ( md == null ) {
            return null;
        }
        ParamDTO outPutDto = new ParamDTO();

        MdTypeInfo typeInfo = md.getTypeInfo();
        outPutDto.setName( md.getName() );
        outPutDto.setDescription( md.getDescription() );
        outPutDto.setDisplayName( md.getDisplayName() );

        // Same precondition as for inputs: an output must carry type info. Java checks it only
        // when assertions are enabled.
        assert typeInfo != null;
        outPutDto.setElementType(
                ElementTypeDtoUtil.buildElementTypeDto(
                        new ElementTypeDTO(),
                        typeInfo
                )
        );

        // buildDtoType works on the DTO in place, after the element type has been set on it.
        ElementTypeDtoUtil.buildDtoType(outPutDto, typeInfo);
        return outPutDto;
    }
}
