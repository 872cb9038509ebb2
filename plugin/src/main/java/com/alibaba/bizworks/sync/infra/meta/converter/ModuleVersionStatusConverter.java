/*
 * Maps ModuleVersionStatus to its constant name and parses names back with
 * ModuleVersionStatus.from; null passes through in both directions.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus;

import org.mapstruct.Mapper;

@Mapper
public interface ModuleVersionStatusConverter {
    default ModuleVersionStatus toEnum(String code) {
        if (code == null) {
            return null;
        }
        return ModuleVersionStatus.from(code);
    }

    default String toStr(ModuleVersionStatus em){
        if (em == null) {
            return null;
        }
        // Uses name(), so the string matches the enum constant exactly.
        return em.name();
    }
}
