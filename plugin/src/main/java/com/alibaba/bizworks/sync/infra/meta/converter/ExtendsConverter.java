package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtendsDTO;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * Maps a reference to another element by its name, displayName and namespace.
 */
@Mapper
public interface ExtendsConverter {

    ExtendsConverter INSTANCE = Mappers.getMapper(ExtendsConverter.class);

    /**
     * toDto
     *
     * @param md MdReference
     * @return ExtendsDTO
     */
    ExtendsDTO toDto(MdReference md);

    /**
     * toMd
     *
     * @param dto ExtendsDTO
     * @return MdReference
     */
    MdReference toMd(ExtendsDTO dto);
}
