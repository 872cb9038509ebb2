/*
 * Maps a single operation output to and from its DTO, renaming codeName to realName, with type
 * info and ext handled by the listed converters. Two default methods adapt between the one output
 * of MdOperation and the list of OperationDTO. The way back ignores owner and ownerMeta, so they
 * are unset on the result.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OutputDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper(uses = {TypeInfoDtoConverter.class, MetadataExtInfoConverter.class})
public interface OutputDtoConverter {
    OutputDtoConverter INSTANCE = Mappers.getMapper(OutputDtoConverter.class);

    @Mapping(target = "realName", source = "codeName")
    OutputDTO toDto(MdOutput md);

    @Mapping(target = "ownerMeta", ignore = true)
    @Mapping(target = "owner", ignore = true)
    @Mapping(target = "codeName", source = "realName")
    MdOutput toMd(OutputDTO dto);


    // A null output gives Collections.emptyList(), which is immutable, so callers must not add to
    // it. Otherwise the result is a mutable list with exactly one element.
    default List<OutputDTO> toDtoList(MdOutput md){
        if (md == null) {
            return Collections.emptyList();
        }

        ArrayList<OutputDTO> result = new ArrayList<>(1);
        result.add(this.toDto(md));
        return result;
    }

    // Overload taking a list: null or empty gives null. Otherwise only element 0 is converted, and
    // any further elements are not read.
    default MdOutput toMd(List<OutputDTO> dtos){
        if ((dtos == null) || (dtos.size() == 0)) {
            return null;
        }
        return this.toMd(dtos.get(0));
    }
}
