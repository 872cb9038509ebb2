/*
 * MapStruct contract converting an API operation, MdOperation, to a MethodDTO and back. The
 * mappings rename extension point references, output and inputs between the two models. Each of
 * these parts is delegated to the reference, input, output and ext converters listed in uses.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.element.MdOperation;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = { ApiReferenceDtoConverter.class, ApiInputDtoConverter.class, ApiOutputDtoConverter.class, MetadataExtInfoConverter.class }
)
public interface ApiMethodDTOConverter {
    ApiMethodDTOConverter INSTANCE = Mappers.getMapper( ApiMethodDTOConverter.class );

    @Mappings({
        // id is not filled from the operation, so it keeps MethodDTO's default value after
        // conversion.
        @Mapping(target = "id", ignore = true),
        @Mapping(source = "extensionPointRefs", target = "extensionPointRefList"),
        @Mapping(source = "output", target = "methodOutputDTO"),
        @Mapping(source = "inputs", target = "methodInputDTOList")
})
    MethodDTO toDto(MdOperation md);

    @Mappings({
        // Identity and ownership targets of MdOperation are skipped. An operation rebuilt from a
        // DTO therefore leaves them at whatever MdOperation's constructor sets.
        @Mapping(target = "codeName", ignore = true),
        @Mapping(target = "ownerMeta", ignore = true),
        @Mapping(target = "inputMap", ignore = true),
        @Mapping(target = "uuid", ignore = true),
        @Mapping(target = "owner", ignore = true),
        @Mapping(target = "inherited", ignore = true),
        @Mapping(source = "extensionPointRefList", target = "extensionPointRefs"),
        @Mapping(source = "methodOutputDTO", target = "output"),
        @Mapping(source = "methodInputDTOList", target = "inputs")
})
    MdOperation toMd(MethodDTO dto);
}
