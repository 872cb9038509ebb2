/*
 * MapStruct mapper between environment code strings and EnvironmentType that passes null through
 * in both directions; toStr emits the constant's name, and toEnum resolves the code through
 * EnvironmentType.from.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.EnvironmentType;

import org.mapstruct.Mapper;

@Mapper
public interface EnvironmentTypeConverter {

    default EnvironmentType toEnum(String code) {
        if (code == null) {
            return null;
        }
        return EnvironmentType.from(code);
    }

    default String toStr(EnvironmentType em) {
        if (em == null) {
            return null;
        }
        return em.name();
    }
}
