/*
 * Converts between AppType values and strings for MapStruct mappers; a null input returns null in
 * either direction.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ide.domain.app.AppType;

import org.mapstruct.Mapper;

/**
 * 转换AppType枚举类
 */
@Mapper
public interface AppTypeConverter {

    default AppType toEnum(String code) {
        if (code == null) {
            return null;
        }

        return AppType.from(code);
    }

    default String toStr(AppType em) {
        if (em == null) {
            return null;
        }

        return em.name();
    }
}
