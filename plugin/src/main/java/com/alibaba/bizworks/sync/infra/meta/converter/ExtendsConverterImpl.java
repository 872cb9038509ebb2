/*
 * Copies a reference between MdReference and ExtendsDTO in both directions. Only name, displayName
 * and namespace are carried over, and null input returns null.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtendsDTO;

public class ExtendsConverterImpl implements ExtendsConverter {

    @Override
    public ExtendsDTO toDto(MdReference md) {
        if ( md == null ) {
            return null;
        }

        ExtendsDTO extendsDTO = new ExtendsDTO();

        extendsDTO.setName( md.getName() );
        extendsDTO.setDisplayName( md.getDisplayName() );
        extendsDTO.setNamespace( md.getNamespace() );

        return extendsDTO;
    }

    @Override
    public MdReference toMd(ExtendsDTO dto) {
        if ( dto == null ) {
            return null;
        }

        // A new MdReference is built on each call, so the result is a separate object from the
        // DTO, and any other property keeps its constructor value.
        MdReference mdReference = new MdReference();

        mdReference.setName( dto.getName() );
        mdReference.setDisplayName( dto.getDisplayName() );
        mdReference.setNamespace( dto.getNamespace() );

        return mdReference;
    }
}
