/*
 * Maps OriginType to its code via getCode and back via OriginType.from. Unlike the other enum
 * converters here, toEnum treats both null and an empty string as absent and returns null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.OriginType;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface OriginTypeConverter {
    OriginTypeConverter INSTANCE = Mappers.getMapper(OriginTypeConverter.class);

    /**
     * The empty check keeps an empty code from ever reaching OriginType.from.
     */
    default OriginType toEnum(String code) {
        if (code != null && !code.isEmpty()) {
            return OriginType.from(code);
        }
        return null;
    }

    default String toStr(OriginType em){
        if (em == null) {
            return null;
        }
        return em.getCode();
    }
}
