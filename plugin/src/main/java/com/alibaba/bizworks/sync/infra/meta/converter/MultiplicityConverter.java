/*
 * Maps Multiplicity to its code string via getCode and back via Multiplicity.fromCode. Unlike
 * ModuleVersionStatusConverter, it uses the code rather than the constant name; null stays null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.Multiplicity;

import org.mapstruct.Mapper;

@Mapper
public interface MultiplicityConverter {
    default Multiplicity toEnum(String code) {
        if (code == null) {
            return null;
        }
        return Multiplicity.fromCode(code);
    }

    default String toStr(Multiplicity em){
        if (em == null) {
            return null;
        }
        return em.getCode();
    }
}
