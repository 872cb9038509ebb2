/*
 * Maps MdType to and from its string code, so other mappers can hold it in string fields;
 * MdType.fromCode and getCode do the work.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdType;

import org.mapstruct.Mapper;

@Mapper
public interface MdTypeStringConverter {

    default MdType toMd(String code) {
        return MdType.fromCode(code);
    }

    default String toStr(MdType mdType) {
        return mdType.getCode();
    }
}
