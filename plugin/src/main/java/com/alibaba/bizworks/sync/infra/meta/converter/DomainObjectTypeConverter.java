/*
 * Converts between a string code and DomainObjectType in both directions with default methods,
 * returning null for null input before fromCode or getCode is called.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.DomainObjectType;

import org.mapstruct.Mapper;

@Mapper
public interface DomainObjectTypeConverter {

    default DomainObjectType toEnum(String code) {
        if (code == null) {
            return null;
        }
        return DomainObjectType.fromCode(code);
    }

    default String toStr(DomainObjectType type) {
        if (type == null) {
            return null;
        }
        return type.getCode();
    }

}
