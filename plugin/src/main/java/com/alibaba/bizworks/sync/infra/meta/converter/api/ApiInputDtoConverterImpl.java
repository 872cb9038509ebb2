/*
 * Supplies the list mapping for ApiInputDtoConverter by applying the interface's default toDto to
 * each input in order. A null list yields null, and a null element yields a null entry.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodInputDTO;

import java.util.ArrayList;
import java.util.List;

public class ApiInputDtoConverterImpl implements ApiInputDtoConverter {

    @Override
    public List<MethodInputDTO> toDtoList(List<MdInput> mdInputList) {
        if ( mdInputList == null ) {
            return null;
        }

        List<MethodInputDTO> list = new ArrayList<>( mdInputList.size() );
        for ( MdInput mdInput : mdInputList ) {
            list.add( toDto( mdInput ) );
        }

        return list;
    }

}
