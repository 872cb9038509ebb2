/*
 * Copies a REST body's name and content type between ApiRestBody and ApiRestBodyDTO, and only
 * these two fields. Each call builds a new target object and returns null for null input.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.api.ApiRestBody;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest.ApiRestBodyDTO;

public class ApiRestBodyConverterImpl implements ApiRestBodyConverter{

    @Override
    public ApiRestBodyDTO toDto(ApiRestBody md) {
        if ( md == null ) {
            return null;
        }

        ApiRestBodyDTO apiRestBodyDTO = new ApiRestBodyDTO();

        apiRestBodyDTO.setName( md.getName() );
        apiRestBodyDTO.setContentType( md.getContentType() );

        return apiRestBodyDTO;
    }

    @Override
    public ApiRestBody toMd(ApiRestBodyDTO dto) {
        if ( dto == null ) {
            return null;
        }

        ApiRestBody apiRestBody = new ApiRestBody();

        apiRestBody.setName( dto.getName() );
        apiRestBody.setContentType( dto.getContentType() );

        return apiRestBody;
    }
}
