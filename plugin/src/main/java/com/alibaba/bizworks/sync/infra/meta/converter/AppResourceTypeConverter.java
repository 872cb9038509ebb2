/*
 * Converts between AppResourceType values and strings for MapStruct mappers, passing null through
 * unchanged in both directions.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ide.domain.app.AppResourceType;

import org.mapstruct.Mapper;

/**
 *转换AppResourceType枚举类
 */
@Mapper
public interface AppResourceTypeConverter {

    default AppResourceType toEnum(String code) {
        if (code == null) {
            return null;
        }

        return AppResourceType.from(code);
    }

    default String toStr(AppResourceType em) {
        if (em == null) {
            return null;
        }

        // Emits the constant name, while toEnum parses through AppResourceType.from.
        return em.name();
    }
}
